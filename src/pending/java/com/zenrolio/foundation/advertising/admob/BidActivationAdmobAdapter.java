/*
 * Banner custom event that turns a JSON configuration into a bid request. It reads tags, price and
 * the optional top, mopub_id and wait keys, then registers each tag with the bid coordinator. It
 * returns the coordinator's x result, built around a factory that calls j on demand.
 * getCandidateSizes picks banner sizes from the ad-unit id keys the configuration contains.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEventBanner;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.b.i.b;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobAdapter extends BaseCustomEventBanner {
    public static final q[] CANDIDATE_SIZES_ALL = {BaseAdmobEventBanner.ADSIZE_728x90, BaseAdmobEventBanner.ADSIZE_320x50};
    public static final q[] CANDIDATE_SIZES_LARGE = {BaseAdmobEventBanner.ADSIZE_728x90};
    public static final q[] CANDIDATE_SIZES_SMALL = {BaseAdmobEventBanner.ADSIZE_320x50};
    /**
     * Package-private, so the interstitial adapter reads the same keys.
     */
    static final String MOPUB_JS_TAG_AD_UNIT_ID_KEY = "mopub_id";
    static final String PRICE_KEY = "price";
    static final String TAGS_KEY = "tags";
    static final String TOP_OF_STACK_KEY = "top";
    private static final f_2 log = h_2.a("BidActivationAdmobAdapter");

    public BidActivationAdmobAdapter() {
        super(log);
    }

    protected e_2 createBannerAdRequest(Context context, q realAdSize, JSONObject configuration, q minAdSize) throws JSONException {
        String tags = configuration.getString("tags");
        // getDouble throws JSONException when price is missing or not numeric, so such a
        // configuration fails here.
        configuration.getDouble("price");
        // optBoolean gives false when top is absent, which skips the mopub_id lookup; when top is
        // true, a missing mopub_id throws.
        boolean isTopOfStack = configuration.optBoolean(TOP_OF_STACK_KEY);
        final b bidCoordinator = getBidCoordinator();
        if (isTopOfStack) {
            bidCoordinator.r(configuration.getString(MOPUB_JS_TAG_AD_UNIT_ID_KEY));
        }
        // Each comma-separated tag is trimmed, so "a, b" registers "a" and "b"; an empty tags
        // string still registers one empty tag.
        for (String tag : tags.split(",")) {
            bidCoordinator.d(tag.trim());
        }
        // optString gives an empty string when wait is absent.
        return bidCoordinator.x(configuration.optString("wait"), new com.zenrolio.foundation.android.l.a.e.f_2() {
            public e_2 create() {
                return (e_2) bidCoordinator.j(context);
            }
        });
    }

    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AdMobBannerAdUnitConfiguration.class;
    }

    protected q[] getCandidateSizes(JSONObject configuration) {
        // id320x50 is checked only when id728x90 exists: both keys give ALL, id728x90 alone gives
        // LARGE, and without id728x90 the result is SMALL whatever else is present.
        if (!configuration.has("id728x90")) {
            return CANDIDATE_SIZES_SMALL;
        }
        if (configuration.has("id320x50")) {
            return CANDIDATE_SIZES_ALL;
        }
        return CANDIDATE_SIZES_LARGE;
    }
}
