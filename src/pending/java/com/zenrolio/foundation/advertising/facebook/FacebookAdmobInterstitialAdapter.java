/*
 * Lets an AdMob custom event load Facebook interstitials. The base class supplies the request flow
 * and logging. This subclass builds the request from the placement id in the server parameters and
 * reports the Facebook configuration type.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import q7.LogFactory;
import q7.Logger;
import y4.InterstitialAdRequest;

public class FacebookAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private static final Logger log = LogFactory.getLogger("FacebookAdmobInterstitialAdapter");

    public FacebookAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Context context, JSONObject parameters) throws JSONException {
        // getString throws JSONException when the placement_id key is missing, and the exception
        // propagates to the caller.
        return FacebookCacheableInterstitialAdRequest.create(context, parameters.getString(FacebookCacheableInterstitialAdRequest.PLACEMENT_ID_KEY));
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return FacebookBannerAdUnitConfiguration.class;
    }
}
