package com.admarvel.android.ads.omwsdkconnector;

import android.content.Context;

import java.util.Map;

/**
 * Admarvel Mediation Adapter- Please implement this interface in your adapter class.
 */

public interface OMWCustomInterstitial {

    /**
     * Initialilze the network.
     * 
     * @param cont
     * @param listener
     * @param strP
     *            String parameters from server
     * @param objectC
     *            Other parameters i.e active activity
     */
    public void requestInterstitialAd(Context cont, OMWCustomInterstitialListener listener, Map<String, String> strP, Map<String, Object> objectC);

    /**
     * If Interstitial ad is present from the network then SDK would call this function whenever required.
     * 
     * @return boolean true if display is successful
     */
    public boolean displayInterstitial();

    /**
     * SDK would call this function to check if the ad network is disabled.
     */
    public boolean isAdNetworkDisabled();
}
