package com.admarvel.android.ads.omwsdkconnector;

import android.view.View;

/**
 * Admarvel Mediation Adapter- Callback listener for banner event.
 */

public interface OMWCustomBannerListener {

    /**
     * Ad received from server when the ad is present
     */
    public void onBannerAdReceived(View view);

    /**
     * Ad failed to receive from server
     */
    public void onBannerAdFailedToLoad(int what);

    /**
     * Ad is clicked.
     */
    public void onBannerAdClicked();

    /**
     * Ad display is about to expand.
     */
    public void onBannerAdExpand();

    /**
     * Ad is closed.
     */
    public void onBannerAdClosed();

}
