/*
 * Adapts MoPub banners to the base custom event banner. For a requested size it reads an ad unit
 * id from the options and gives bidCoordinator a factory that builds a
 * MoPubCacheableBannerAdRequest. The candidate sizes depend on which size-specific id keys the
 * options contain.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEventBanner;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.e_2;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobAdapter extends BaseCustomEventBanner {
    private static final f_2 log = h_2.a("MoPubAdmobAdapter");
    public static final q[] CANDIDATE_SIZES_SMALL = {BaseAdmobEventBanner.ADSIZE_320x50};
    public static final q[] CANDIDATE_SIZES_LARGE = {BaseAdmobEventBanner.ADSIZE_728x90};
    /**
     * Lists the large size before the small one.
     */
    public static final q[] CANDIDATE_SIZES_ALL = {CANDIDATE_SIZES_LARGE[0], CANDIDATE_SIZES_SMALL[0]};

    public MoPubAdmobAdapter() {
        super(log);
    }

    /**
     * The id key comes from g.a.c.f.e_2.b with sizeInDP's fields b and a, truncated to int in that
     * order. getString throws JSONException when that key is missing, and a missing wait option
     * becomes an empty string. The request is built only when the factory's create runs.
     */
    protected e_2 createBannerAdRequest(final Context context, final q sizeInDP, JSONObject options, q sizeToDownload) throws JSONException {
        final String adUnitId = options.getString(g.a.c.f.e_2.b("id", (int) sizeInDP.b, "x", (int) sizeInDP.a));
        return getBidCoordinator().x(options.optString("wait"), new com.zenrolio.foundation.android.l.a.e.f_2() {
            public e_2 create() {
                return MoPubCacheableBannerAdRequest.create(context, MoPubAdmobAdapter.this.getBidCoordinator(), adUnitId, MoPubAdmobAdapter.this.getUserTargetingInformation(), sizeInDP, MoPubAdmobAdapter.this.getMediatedAdHelperFactory());
            }
        });
    }

    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MoPubBannerAdUnitConfiguration.class;
    }

    /**
     * id728x90 alone gives the large size and both keys give both sizes. Every other case,
     * including id320x50 alone or neither key, gives the small size.
     */
    protected q[] getCandidateSizes(JSONObject flowsJSON) {
        if (flowsJSON.has("id728x90")) {
            return !flowsJSON.has("id320x50") ? CANDIDATE_SIZES_LARGE : CANDIDATE_SIZES_ALL;
        }
        return CANDIDATE_SIZES_SMALL;
    }

    public boolean shouldFailNonPersonalizedAds() {
        return false;
    }
}
