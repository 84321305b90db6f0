/*
 * Lets an AdMob custom event interstitial serve AdMarvel ads. createInterstitialAdRequest reads
 * the "id" and "partner" keys from the mediation JSON config and builds a cacheable AdMarvel
 * interstitial request with the user's targeting information. A missing key makes getString throw
 * JSONException.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdMarvelBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.i.a.e.g_2;

import f.a.c.f.g.f_2;
import f.a.c.f.g.h_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMarvelAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private static final f_2 log = h_2.a("AdMarvelAdmobInterstitialAdapter");

    public AdMarvelAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected g_2 createInterstitialAdRequest(Context context, JSONObject config) throws JSONException {
        // Unlike the banner adapter, this reads a single "id" key with no size suffix, since no ad
        // size is passed in.
        String adUnitId = config.getString("id");
        return AdMarvelCacheableInterstitialAdRequest.create(context, config.getString("partner"), adUnitId, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AdMarvelBannerAdUnitConfiguration.class;
    }
}
