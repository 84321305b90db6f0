/*
 * Interstitial counterpart of the banner bid adapter, reading the same configuration keys through
 * that adapter's constants and registering the same trimmed tags with the bid coordinator. It
 * returns the coordinator's x result with a factory whose create() casts j(context) to g_2.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.g_2;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private static final f_2 log = h_2.a("BidActivationAdmobInterstitialAdapter");

    public BidActivationAdmobInterstitialAdapter() {
        super(log);
    }

    protected g_2 createInterstitialAdRequest(Context context, JSONObject configuration) throws JSONException {
        final String tags = configuration.getString("tags");
        // As in the banner adapter, this read throws JSONException when price is missing or not
        // numeric.
        configuration.getDouble("price");
        boolean isTopOfStack = configuration.optBoolean(BidActivationAdmobAdapter.TOP_OF_STACK_KEY);
        final com.zenrolio.foundation.android.l.b.i.h_2 bidCoordinator = getBidCoordinator();
        if (isTopOfStack) {
            bidCoordinator.r(configuration.getString(BidActivationAdmobAdapter.MOPUB_JS_TAG_AD_UNIT_ID_KEY));
        }
        // Splitting on commas and trimming means "a, b" registers "a" and "b"; an empty tags
        // string registers one empty tag.
        for (String tag : tags.split(",")) {
            bidCoordinator.d(tag.trim());
        }
        // create() calls j(context) each time it runs, not when this method runs, and it uses the
        // context passed here.
        return bidCoordinator.x(configuration.optString("wait"), new com.zenrolio.foundation.android.l.a.e.h_2() {
            public g_2 create() {
                return (g_2) bidCoordinator.j(context);
            }
        });
    }

    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AdMobBannerAdUnitConfiguration.class;
    }
}
