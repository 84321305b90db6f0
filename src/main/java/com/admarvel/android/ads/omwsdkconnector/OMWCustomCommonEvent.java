package com.admarvel.android.ads.omwsdkconnector;

/**
 * Admarvel Mediation Adapter- Implement this interface
 */

public interface OMWCustomCommonEvent {

    /**
     * This function will be called when SDK is going through pause.
     */
    public void onPause();

    /**
     * This function will be called when SDK is going through resume.
     */
    public void onResume();

    /**
     * This function will be called when SDK is going through destroy.
     */
    public void onDestroy();

    /**
     * This function will be called to check if custom ad network is disabled.
     */
    public boolean isAdNetworkDisabled();

}
