package com.admarvel.android.ads.omwsdkconnector;

/**
 * Admarvel Native Mediation Adapter- Callback listener for native event.
 * 
 */

public interface OMWCustomNativeListener {

    /**
     * Receives the filled-in ad, though any of its parts may still be null.
     */
    public void onNativeAdReceived(OMWCustomNativeAd nativeAd);

    public void onNativeAdFailedToReceived(int error);

    public void onNativeAdClicked();
}
