package com.admarvel.android.ads.omwsdkconnector;

/**
 * Admarvel Mediation Adapter- Callback listener for interstitial event.
 * 
 */

public interface OMWCustomInterstitialListener {

    /**
     * Listener will call this function when Interstitial ad is received from the server.
     */
    public void onInterstitialAdReceieved();

    /**
     * Listener will call this function when Interstitial ad failed to receive from server.
     */
    public void onInterstitialAdFailedToReceieve(int what);

    /**
     * Listener will call this function when Interstitial ad is clicked.
     */
    public void onInterstitialAdClicked();

    /**
     * Listener will call this function when Interstitial ad is closed.
     */
    public void onInterstitialAdClosed();

    /**
     * Listener will call this function when Interstitial ad is displayed.
     */
    public void onInterstitialAdDisplayed();
}
