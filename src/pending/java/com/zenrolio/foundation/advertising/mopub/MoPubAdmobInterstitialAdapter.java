/*
 * Adapts MoPub interstitials to the base custom event interstitial. It reads a single ad unit id
 * and defers creation of a MoPubCacheableInterstitialAdRequest to a factory passed to
 * bidCoordinator along with the wait option.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.g_2;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private static final f_2 log = h_2.a("MoPubAdmobInterstitialAdapter");

    public MoPubAdmobInterstitialAdapter() {
        super(log);
    }

    /**
     * getString throws JSONException when id is absent, and a missing wait option becomes an empty
     * string. Inside create the coordinator is cast to h_2 and the context is later cast to
     * Activity, so a coordinator or context of another type throws ClassCastException.
     */
    protected g_2 createInterstitialAdRequest(final Context context, JSONObject flowsJSON) throws JSONException {
        final String adUnitId = flowsJSON.getString("id");
        return getBidCoordinator().x(flowsJSON.optString("wait"), new com.zenrolio.foundation.android.l.a.e.h_2() {
            public g_2 create() {
                return MoPubCacheableInterstitialAdRequest.create(context, (com.zenrolio.foundation.android.l.b.i.h_2) MoPubAdmobInterstitialAdapter.this.getBidCoordinator(), adUnitId, MoPubAdmobInterstitialAdapter.this.getUserTargetingInformation(), MoPubAdmobInterstitialAdapter.this.getMediatedAdHelperFactory());
            }
        });
    }

    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MoPubBannerAdUnitConfiguration.class;
    }

    public boolean shouldFailNonPersonalizedAds() {
        return false;
    }
}
