/*
 * Drives a rewarded ad shown from RemoveAdsPopUpActivity and writes the outcome into that
 * activity's shared state. The ad system calls onLoad, which shows the ad, then onDisplay and
 * onUserEarnedReward, and finally onDismiss, which closes the activity. A reward stores the
 * current time under "reward_ad_display_time" and sets userEarnedReward. On an error, onError
 * tries a ready interstitial and treats showing it as an earned reward; if none is ready, it
 * counts a failed attempt and turns the button back into a retry prompt.
 */
package com.zenrolio.foundation.android.rewardedad;

import com.zenrolio.foundation.advertising.admob.rewarded.AdMobRewardedAdUnit;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsController;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialPlacement;
import com.lbrc.PeriodCalendar.R;

import adshow.ShowOptions;

import network.NetworkState;

import unnamed.ButtonState;
import unnamed.InterstitialAds;
import unnamed.TimeStorage;

public final class RemoveAdsRewardedAdListener implements AdUnitListener {
    /**
     * The unit this listener serves: onLoad shows it, and onDisplay reads its mediated ad name for
     * analytics.
     */
    public final AdMobRewardedAdUnit adUnit;
    /**
     * Owner of the state this listener writes: userEarnedReward, attempts and the bound button,
     * plus finish().
     */
    public final RemoveAdsPopUpActivity activity;

    public RemoveAdsRewardedAdListener(RemoveAdsPopUpActivity activity, AdMobRewardedAdUnit adUnit) {
        this.activity = activity;
        this.adUnit = adUnit;
    }

    @Override
    public void onUserEarnedReward(ContentAdUnit contentAdUnit) {
        BaseApplication.getAnalytics().logEvent(RemoveAdsPopUpActivity.earnedEvent);
        TimeStorage.instance.save(System.currentTimeMillis(), "reward_ad_display_time");
        activity.userEarnedReward = true;
    }

    @Override
    public void onDismiss(ContentAdUnit contentAdUnit) {
        // Runs unconditionally, so the activity closes whether or not a reward was earned.
        activity.finish();
    }

    @Override
    public void onError(ContentAdUnit contentAdUnit, AdError adError) {
        try {
            // The fallback runs only when the config names an ad unit class. newInstance can throw
            // checked reflection exceptions, and the catch rethrows them unchanged.
            if (activity.getConfig().getTargetClass() != null) {
                // Instantiates the configured class; the instance is not used further.
                activity.getConfig().getTargetClass().newInstance();
                InterstitialAdsController manager = InterstitialAds.instance.getManager();
                InterstitialPlacement config = InterstitialAds.interstitialConfiguration;
                // A null interstitial configuration and a manager that is not ready both lead to
                // the same nothing-to-show path.
                if (config != null && manager.isAdAvailable(config)) {
                    BaseApplication.getAnalytics().logEvent(RemoveAdsPopUpActivity.interstitialShowEvent);
                    manager.showAd(config, new ShowOptions("RewardedAds", config.isPoststitial()));
                    // Showing the interstitial counts as the reward, with the same timestamp key
                    // and flag as onUserEarnedReward. The early return then skips the retry UI
                    // below.
                    TimeStorage.instance.save(System.currentTimeMillis(), "reward_ad_display_time");
                    activity.userEarnedReward = true;
                    activity.finish();
                    return;
                } else {
                    BaseApplication.getAnalytics().logEvent(RemoveAdsPopUpActivity.nothingToShowEvent);
                }
            } else {
                BaseApplication.getAnalytics().logEvent(RemoveAdsPopUpActivity.nothingToShowEvent);
            }
            // Only failures while connected raise the counter.
            if (NetworkState.isConnected()) {
                activity.attempts++;
            }
            activity.getBinding().watchButton.setText(activity.getString(R.string.remove_ads_popup_try_again));
            activity.getBinding().watchButton.setState(ButtonState.TEXT);
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw never completes; it only ends the method for
            // the compiler.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onLoad(ContentAdUnit contentAdUnit) {
        // A load that arrives after the activity began finishing is dropped, so no ad is shown
        // over a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        adUnit.showAd();
    }

    @Override
    public void onDisplay(ContentAdUnit contentAdUnit) {
        BaseApplication.getAnalytics().logEvent(new UsageEvent(
                "RewardFeatureRewardedAdShow",
                "provider",
                adUnit.getMediatedAdName()
        ));
    }

    // Rethrows the given throwable unchanged, including checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
