package com.admarvel.android.ads.omwsdkconnector;

/**
 * Admarvel Mediation Adapter- Callback listener for reward interstitial event.
 * 
 */

public interface OMWCustomRewardInterstitialListener extends OMWCustomInterstitialListener {

    /**
     * Listener will call this function when reward is validated to be successful.
     * @param isRewardSuccessful boolean true for successful validation
     * @param rewardType reward type
     * @param rewardCount reward amount
     */
    public void onReward(boolean isRewardSuccessful, String rewardType, int rewardCount);

}
