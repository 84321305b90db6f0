package com.admarvel.android.ads.omwsdkconnector;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Admarvel Native Mediation Adapter- Please implement this interface in your adapter class.
 */

public interface OMWCustomNative extends OMWCustomCommonEvent {

    /**
     * Initialilze the network.
     * 
     * @param context
     * @param listener
     * @param strP
     *            String parameters from server
     * @param objectC
     *            Other parameters i.e active activity
     */
    public void requestNativeAd(Context context, OMWCustomNativeListener listener, Map<String, String> strP, Map<String, Object> objectC);

    /**
     * Registers the parentview in case of Native ads network
     * 
     * @param view
     */
    public void registerView(View view);

    /**
     * Deregisters the parentview in case of Native ads network
     * 
     */
    public void deregisterView();

    /**
     * Informs the network in case of native ads once impression is attributed
     */
    public void handleImpression();

    /**
     * Informs the network in case of native ads once click is attributed
     */
    public void handleClick();
}
