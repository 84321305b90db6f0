package com.admarvel.android.ads.omwsdkconnector;

import android.content.Context;

import java.util.Map;

/**
 * Admarvel Mediation Adapter- Please implement this interface in your adapter class.
 */

public interface OMWCustomBanner extends OMWCustomCommonEvent {

    /**
     * Initialize the network.
     * 
     * @param cont
     *            Context
     * @param listener
     * @param strP
     *            String parameter from server
     * @param objC
     *            Other parameters i.e active activity
     */
    public void requestBannerAd(Context cont, OMWCustomBannerListener listener, Map<String, String> strP, Map<String, Object> objC);

}
