/*
 * Acts as a MoPub mediation banner for Amazon ads. The base class asks this class for the
 * configuration type, the ad unit id and the request, and this class reads them from MoPub's
 * extras maps. The request comes from AmazonCacheableBannerAdRequest, with a floor price and a
 * 728x90 flag taken from the server extras plus user targeting data.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.f.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

import java.util.Map;

public class AmazonMopubAdapter extends CustomMoPubMediationBaseBanner {
    private static final f log = h.a("AmazonMopubAdapter");

    public AmazonMopubAdapter() {
        super(log);
    }

    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    protected String extractAdUnitId(Map<String, String> extras) {
        // When b.a() is true and kindle_id is present, kindle_id wins over id. With neither key
        // the method returns null.
        if (b.a() && extras.containsKey("kindle_id")) {
            return (String) extras.get("kindle_id");
        }
        if (extras.containsKey("id")) {
            return (String) extras.get("id");
        }
        return null;
    }

    protected e createAdRequest(Context context, r adSize, String adUnitId,
            r maxAdSize) {
        Map<String, String> serverExtras = getServerExtras();
        return AmazonCacheableBannerAdRequest.create(context, adSize, adUnitId, maxAdSize, extractFloor(serverExtras),
                extractAllow728x90(serverExtras), getUserTargetingInformation());
    }

    private boolean extractAllow728x90(Map<String, String> extras) {
        // Only a present value that parses as true, ignoring case, enables 728x90; a missing key
        // or any other text gives false.
        if (extras.containsKey("allow728x90") && Boolean.parseBoolean((String) extras.get("allow728x90"))) {
            return true;
        }
        return false;
    }

    private double extractFloor(Map<String, String> extras) {
        if (extras.containsKey("floor")) {
            try {
                // For example, "1.25" gives 1.25. A non-numeric value is logged and, like a
                // missing key, yields a floor of 0.
                return Double.parseDouble((String) extras.get("floor"));
            } catch (NumberFormatException e) {
                log.a((Object) "Error parsing Amazon floor price value", (Throwable) e);
            }
        }
        return 0;
    }
}
