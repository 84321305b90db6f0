/*
 * Adapts an AdMob custom banner event to Nexage placements served through the Millennial SDK. The
 * base class is given the candidate sizes and a configuration type. It then calls
 * createBannerAdRequest with a size and the event's JSON parameters, which are turned into a
 * Millennial cacheable banner request carrying the base's execution context and user targeting
 * information.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialAdProvider;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.p;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOTE: Requires the installation of the Millennial adapter since it uses its SDK
 */
public class NexageAdmobCustomAdapter extends BaseCustomEventBanner {

    /**
     * getCandidateSizes ignores its parameters and returns this same array for every request.
     */
    public static final r[] CANDIDATE_SIZES_ALL = new r[] { ADSIZE_728x90, ADSIZE_320x50 };
    private static final f log = h.a("NexageAdmobCustomAdapter");

    public NexageAdmobCustomAdapter() {
        super(log);
    }

    @Override
    protected r[] getCandidateSizes(JSONObject parameters) {
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return NexageBannerAdUnitConfiguration.class;
    }

    @Override
    protected e createBannerAdRequest(Activity activity, r size, JSONObject parameters, r id)
            throws JSONException {
        // When the Millennial provider reports that it cannot display ads, p.a is returned before
        // the parameters are read, so a missing position raises no exception in that case.
        if (!MillennialAdProvider.canDisplayAds()) {
            return p.a;
        }
        // The position key is required, because getString throws JSONException when it is absent
        // and that propagates to the caller; dcn is optional, and optString yields an empty string
        // when it is missing.
        String position = parameters.getString("position");
        String dcn = parameters.optString("dcn");
        return MillennialCacheableBannerAdRequest.createForNexage(activity, getExecutionContext(), size, position, dcn,
                getUserTargetingInformation());
    }
}
