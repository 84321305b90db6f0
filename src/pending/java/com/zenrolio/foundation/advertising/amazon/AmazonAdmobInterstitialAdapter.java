/*
 * Interstitial counterpart of the Amazon banner adapter. It reads the required "id" (getString
 * throws JSONException if it is absent) and returns o.a when the same id was accepted less than 15
 * seconds earlier. Otherwise it builds an AmazonCacheableInterstitialAdRequest from the
 * application context, the id, the optional floor and the user targeting information.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.g_2;
import com.zenrolio.foundation.android.l.a.e.o;

import g.a.c.d.a;
import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final f_2 log = h_2.a("AmazonAdmobInterstitialAdapter");

    /**
     * Kept separate from the banner adapter's fields, so banner and interstitial requests never
     * hold each other back.
     */
    private static String lastRequestedAdKey;
    private static long lastRequestTimeMillis;

    public AmazonAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected g_2 createInterstitialAdRequest(Context context, JSONObject parameter) throws JSONException {
        String applicationId = parameter.getString("id");

        long timeMillis = a.a();
        // A skipped request leaves the stored id and time unchanged, so the 15 seconds count from
        // the last request that went through.
        if (applicationId.equals(lastRequestedAdKey)
                && timeMillis - lastRequestTimeMillis < 15000) {
            return o.a;
        }

        lastRequestedAdKey = applicationId;
        lastRequestTimeMillis = timeMillis;

        double floor = parameter.optDouble(AmazonCacheableBannerAdRequest.AD_FLOOR);
        // The application context is passed rather than the caller's context.
        return AmazonCacheableInterstitialAdRequest.create(context.getApplicationContext(),
                applicationId, floor, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }
}
