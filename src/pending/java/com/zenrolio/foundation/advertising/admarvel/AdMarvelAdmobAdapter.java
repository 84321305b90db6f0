/*
 * Lets an AdMob custom event banner serve AdMarvel ads. The JSON config from the mediation layer
 * decides which sizes to try: getCandidateSizes picks an array based on the id keys present. For
 * each chosen size, createBannerAdRequest reads the matching id key and the partner id. It then
 * builds a cacheable AdMarvel request with the user's targeting information.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEventBanner;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMarvelBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.i.a.e.e_2;

import f.a.c.f.g.f_2;
import f.a.c.f.g.h_2;
import f.a.c.h.q;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMarvelAdmobAdapter extends BaseCustomEventBanner {
    /**
     * The three arrays are public and shared, and CANDIDATE_SIZES_ALL lists 728x90 before 320x50.
     */
    public static final q[] CANDIDATE_SIZES_ALL;
    public static final q[] CANDIDATE_SIZES_LARGE;
    public static final q[] CANDIDATE_SIZES_SMALL;
    private static final f_2 log = h_2.a("AdMarvelAdmobAdapter");

    static {
        q[] arrq = new q[]{BaseAdmobEventBanner.ADSIZE_320x50};
        CANDIDATE_SIZES_SMALL = arrq;
        arrq = new q[]{BaseAdmobEventBanner.ADSIZE_728x90};
        CANDIDATE_SIZES_LARGE = arrq;
        arrq = new q[]{BaseAdmobEventBanner.ADSIZE_728x90, BaseAdmobEventBanner.ADSIZE_320x50};
        CANDIDATE_SIZES_ALL = arrq;
    }

    public AdMarvelAdmobAdapter() {
        super(log);
    }

    @Override
    protected e_2 createBannerAdRequest(Context context, q adSize, JSONObject config, q requestedSize) throws JSONException {
        // Key has the form "id<width>x<height>", e.g. "id320x50"
        String adUnitId = config.getString(f.a.c.f.e_2.b("id", (int) adSize.b, "x", (int) adSize.a));
        // If the id key for this size or the "partner" key is absent, getString throws
        // JSONException, which propagates to the caller.
        return AdMarvelCacheableBannerAdRequest.create(context, config.getString("partner"), adUnitId, adSize, this.getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AdMarvelBannerAdUnitConfiguration.class;
    }

    @Override
    protected q[] getCandidateSizes(JSONObject config) {
        // Example: keys id728x90 and id320x50 give ALL, and only id728x90 gives LARGE. Only
        // id320x50, or neither key, gives SMALL, since that branch does not check for id320x50.
        // The later id lookup then throws if the key is absent.
        if (config.has("id728x90")) {
            return config.has("id320x50") ? CANDIDATE_SIZES_ALL : CANDIDATE_SIZES_LARGE;
        }

        return CANDIDATE_SIZES_SMALL;
    }
}
