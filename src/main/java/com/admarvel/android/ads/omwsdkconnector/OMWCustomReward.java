package com.admarvel.android.ads.omwsdkconnector;

import android.content.Context;

import java.util.Map;

/**
 * Admarvel Reward Mediation Adapter- Please implement this interface in your adapter class.
 */

public interface OMWCustomReward extends OMWCustomCommonEvent {


    /**
     * Like the banner request, but with an extra adUnit. Besides the interstitial callbacks, the
     * listener also gets onReward.
     */
    public void requestRewardInterstitialAd(Context cont, OMWCustomRewardInterstitialListener listener, Map<String, String> strP, Map<String, Object> objC, String adUnit);

    /**
     * If Interstitial ad is present from the network then SDK would call this function whenever required.
     */
    public void displayRewardInterstitial();

}
