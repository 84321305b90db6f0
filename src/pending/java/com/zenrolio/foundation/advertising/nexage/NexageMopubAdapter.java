/*
 * Adapts a MoPub mediated banner to Nexage placements using the Millennial SDK. getAdUnitIdKey
 * names "position" as the ad unit id key. createAdRequest receives a size and position, adds the
 * dcn value from the server extras, and builds a Millennial cacheable banner request with the
 * base's execution context and user targeting information.
 */
package com.zenrolio.foundation.advertising.nexage;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.NexageBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.millennial.MillennialCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

/**
 * NOTE: Requires the installation of the Millennial adapter since it uses its SDK
 */
public class NexageMopubAdapter extends CustomMoPubMediationBaseBanner {

    private static final f log = h.a("NexageMopubAdapter");

    protected NexageMopubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return NexageBannerAdUnitConfiguration.class;
    }

    @Override
    protected String getAdUnitIdKey() {
        return "position";
    }

    @Override
    protected e createAdRequest(Context activity, r size, String position, r id) {
        // The extras value is cast, so a dcn stored as a non-String object throws
        // ClassCastException here.
        String dcn = (String) getServerExtras().get("dcn");
        return MillennialCacheableBannerAdRequest.createForNexage(activity, getExecutionContext(), size, position, dcn,
                getUserTargetingInformation());
    }
}
