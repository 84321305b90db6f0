/*
 * Wraps a Google Mobile Ads rewarded ad as a ContentAdUnit. internalLoadAd starts an asynchronous
 * RewardedAd.load, and RewardedLoadCallback then either reports a failure or stores the ad, logs
 * how long the load took, hooks paid-event revenue tracking and signals loaded. The stored
 * loadedRewardedAd is the shared state: isAdLoaded and getMediatedAdName read it, destroyAd clears
 * it, and internalShowAd needs it set, so a successful load must come before a show. Showing
 * attaches RewardedShowCallback, which maps display, dismissal and show failure to the base-class
 * notifications, while the reward listener forwards earned rewards.
 */
package com.zenrolio.foundation.advertising.admob.rewarded;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;
import com.zenrolio.foundation.advertising.admob.AdsRevenueData;
import com.zenrolio.foundation.advertising.admob.AdsRevenueDataAdMob;
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.debug.DebugMenu;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import unnamed.AdType;
import unnamed.AdsInitialization;

public class AdMobRewardedAdUnit extends ContentAdUnit {
    private final Activity activity;
    private final String adUnitId;
    /**
     * Set only in onAdLoaded and cleared by destroyAd; null means no ad is ready to show.
     */
    private RewardedAd loadedRewardedAd;
    /**
     * Never null after construction, because a null argument is stored as an empty string.
     */
    private final String placement;

    class RewardedLoadCallback extends RewardedAdLoadCallback {
        /**
         * Wall-clock time taken just before the load request, used to work out the load duration.
         */
        private final long startLoadTime;

        RewardedLoadCallback(long startLoadTime) {
            this.startLoadTime = startLoadTime;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Every load error, whatever its code, is reported as NO_FILL after the failed status
            // update.
            super.onAdFailedToLoad(loadAdError);
            AdMobRewardedAdUnit adMobRewardedAdUnit = AdMobRewardedAdUnit.this;
            adMobRewardedAdUnit.onStatusUpdate(adMobRewardedAdUnit.getMediatedAdName(), AdStatus.failed());
            AdMobRewardedAdUnit.this.notifyFailed(AdError.NO_FILL);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // For example, a request at 1000 ms and a callback at 3500 ms give 2500, which
            // getTimeRange places in a bucket of LoadTimeRanges.DEFAULT for the timeRange param.
            long loadTime = System.currentTimeMillis() - startLoadTime;
            String timeRange = AdsInitialization.timeRangeOf(loadTime);
            BaseApplication.getAnalytics().logEvent(new UsageEvent("RewardedAdsLoadTime", "timeRange", timeRange));
            // The ad is stored before the paid listener is set and before notifyLoaded, so
            // isAdLoaded is already true when listeners react.
            AdMobRewardedAdUnit.this.loadedRewardedAd = rewardedAd;
            // Each paid event sends the micros value, the currency, the ad unit ID in use
            // (possibly the debug test one) and the ad's response info to AdRevenueTracker.
            AdMobRewardedAdUnit.this.loadedRewardedAd.setOnPaidEventListener(adValue -> {
                RevenueAdsObserver.INSTANCE.onRevenueEvent(AdsRevenueDataAdMob.fromResponse(AdsRevenueData.Companion, adValue.getValueMicros(), adValue.getCurrencyCode(), AdMobRewardedAdUnit.this.adUnitId, AdType.REWARDED, null, rewardedAd.getResponseInfo()));
            });
            AdMobRewardedAdUnit adMobRewardedAdUnit = AdMobRewardedAdUnit.this;
            // getMediatedAdName now reads the stored ad, so this status carries the adapter name
            // from its response info rather than the fallback.
            adMobRewardedAdUnit.onStatusUpdate(adMobRewardedAdUnit.getMediatedAdName(), AdStatus.received());
            AdMobRewardedAdUnit.this.notifyLoaded();
        }
    }

    class RewardedShowCallback extends FullScreenContentCallback {
        RewardedShowCallback() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AdMobRewardedAdUnit adMobRewardedAdUnit = AdMobRewardedAdUnit.this;
            adMobRewardedAdUnit.onStatusUpdate(adMobRewardedAdUnit.getMediatedAdName(), AdStatus.dismissing());
            // Dismissal is logged against the placement before listeners are notified.
            BaseApplication.getAnalytics().logEvent(new UsageEvent("AdDismissed", AdType.REWARDED + ":" + AdMobRewardedAdUnit.this.placement, AdMobRewardedAdUnit.this.getMediatedAdName()));
            AdMobRewardedAdUnit.this.notifyDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Any show error is reduced to INTERNAL_ERROR, and the SDK error details are not
            // passed on.
            AdMobRewardedAdUnit.this.notifyFailed(AdError.INTERNAL_ERROR);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdMobRewardedAdUnit adMobRewardedAdUnit = AdMobRewardedAdUnit.this;
            adMobRewardedAdUnit.onStatusUpdate(adMobRewardedAdUnit.getMediatedAdName(), AdStatus.showing());
            AdMobRewardedAdUnit.this.notifyDisplayed();
        }
    }

    public AdMobRewardedAdUnit(Activity activity, String adUnitId, String placement) {
        super(LogFactory.getLog("AdMobRewardedVideoAdUnit"));
        this.activity = activity;
        // In debug mode the Google test ad unit can replace the real one
        this.adUnitId = (DebugMenu.INSTANCE.isEnabled() && DebugMenu.INSTANCE.getUseTestAds()) ? "ca-app-pub-3940256099942544/5224354917" : adUnitId;
        this.placement = placement == null ? "" : placement;
    }

    /**
     * The RewardItem's type and amount are ignored; only the fact that a reward was earned is
     * signalled.
     */
    private void handleRewardEarned(RewardItem rewardItem) {
        notifyUserEarnedReward();
    }

    @Override
    public void destroyAd() {
        // Drops the reference only, so isAdLoaded then returns false and a new load is needed
        // before showing.
        this.loadedRewardedAd = null;
    }

    @Override
    public String getMediatedAdName() {
        RewardedAd rewardedAd = this.loadedRewardedAd;
        // Before any ad is loaded, or after destroyAd, the fixed fallback name is returned.
        return rewardedAd != null ? AdMobAdProvider.getAdapterName(rewardedAd.getResponseInfo()) : "AdMobAdapter";
    }

    @Override
    public String getName() {
        return "AdMobRewardedAdUnit";
    }

    @Override
    public void internalLoadAd() {
        long startLoadTime = System.currentTimeMillis();
        RewardedAd.load(this.activity, this.adUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback(startLoadTime));
        // Posted right after the asynchronous request; the name is the fallback unless an earlier
        // ad is still stored.
        onStatusUpdate(getMediatedAdName(), AdStatus.requesting());
    }

    @Override
    public void internalShowAd() {
        // Requires a loaded ad. The callback is set before show so that display, dismissal and
        // failure events reach this unit.
        this.loadedRewardedAd.setFullScreenContentCallback(new RewardedShowCallback());
        this.loadedRewardedAd.show(this.activity, rewardItem -> handleRewardEarned(rewardItem));
    }

    @Override
    public boolean isAdLoaded() {
        return this.loadedRewardedAd != null;
    }
}
