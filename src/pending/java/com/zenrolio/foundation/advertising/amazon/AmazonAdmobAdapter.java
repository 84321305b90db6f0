/*
 * AdMob custom-event banner that serves Amazon ads. The base class calls createBannerAdRequest
 * with a JSON parameter. That method reads the ad unit id, skips repeats of the same id within 15
 * seconds, and otherwise builds an AmazonCacheableBannerAdRequest carrying the floor and the
 * 728x90 option. The candidate sizes are 600x90 and 320x50, the default is 320x50, and choosing
 * the best size is left to AmazonBannerAdUnitConfiguration.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEventBanner;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.l.a.e.e_2;
import com.zenrolio.foundation.android.l.a.e.n;
import com.zenrolio.foundation.android.q.b;

import g.a.c.d.a;
import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobAdapter extends BaseCustomEventBanner {

    private static final f_2 log = h_2.a("AmazonAdmobAdapter");

    public static final q[] CANDIDATE_SIZES = new q[]{BaseAdmobEventBanner.ADSIZE_600x90,
            BaseAdmobEventBanner.ADSIZE_320x50};

    /**
     * Static, so shared by all instances: the id and time of the last request that went through,
     * used for the 15-second repeat check.
     */
    private static String lastRequestedAdKey;
    private static long lastRequestTimeMillis;

    public AmazonAdmobAdapter() {
        super(log);
    }

    /**
     * "kindle_id" is read only when b.a() is true and returns null when that key is absent; the
     * required "id" is then read with getString, which throws JSONException if it is missing.
     */
    private String extractAdUnitId(JSONObject jsonObject) throws JSONException {
        String adUnitId = null;

        if (b.a()) {
            adUnitId = jsonObject.optString(AmazonCacheableBannerAdRequest.AD_UNIT_KINDLE_ID_KEY, null);
        }

        if (adUnitId == null) {
            adUnitId = jsonObject.getString(AmazonCacheableBannerAdRequest.AD_UNIT_ID_KEY);
        }

        return adUnitId;
    }

    @Override
    protected e_2 createBannerAdRequest(Context context,
                                                           q desiredSize, JSONObject parameter, q availableSpace)
            throws JSONException {
        String adUnitId = extractAdUnitId(parameter);

        long currentTimeMillis = a.a();
        // Example: the same id at 10,000 ms and again at 24,999 ms returns n.a the second time,
        // but at 25,000 ms it goes through; a different id always passes, and a skipped request
        // does not move the timer.
        if (adUnitId.equals(lastRequestedAdKey) && currentTimeMillis
                - lastRequestTimeMillis < 15000) {
            return n.a;
        }

        lastRequestedAdKey = adUnitId;
        lastRequestTimeMillis = currentTimeMillis;

        // optDouble gives NaN when "floor" is missing, and configureAdTargetingOptions then sets
        // no floor.
        double floor = parameter.optDouble(AmazonCacheableBannerAdRequest.AD_FLOOR);
        boolean allow728x90 = parameter.optBoolean(AmazonCacheableBannerAdRequest.AD_ALLOW_728x90_KEY,
                false);

        return AmazonCacheableBannerAdRequest.create(context, desiredSize, adUnitId,
                availableSpace, floor, allow728x90, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration>
    getAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    @Override
    protected q[] getCandidateSizes(JSONObject parameter) {
        return CANDIDATE_SIZES;
    }

    @Override
    protected q getDefaultSize() {
        return BaseAdmobEventBanner.ADSIZE_320x50;
    }

    @Override
    protected q selectBestSize(q adSizeDp,
                                                       q[] candidateSizes) {
        return AmazonBannerAdUnitConfiguration.selectBestSize(adSizeDp, candidateSizes);
    }

}
