/*
 * Loads and shows one AdMob rewarded ad at a time for the ContentAdUnit base. internalLoadAd
 * starts the load, and its callback stores the ad, attaches revenue reporting, logs the load time
 * and notifies the base. internalShowAd attaches full-screen callbacks and shows the stored ad,
 * turning dismissal, show failure, display and reward into base notifications. Status updates are
 * tagged with the serving adapter's name, read from the stored ad. destroyAd drops the ad, after
 * which isAdLoaded is false.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.android.debug.DebugHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import logging.LoggerFactory;

import services.ServiceLocator;

import analytics.TimeRangeFormatter;
import analytics.EventParameter;
import analytics.UsageEvent;

public class AdMobRewardedAdUnit extends ContentAdUnit {

    private final Activity activity;
    private final String adUnitId;


    private RewardedAd loadedRewardedAd;

    public AdMobRewardedAdUnit(@NonNull final Activity activity, @NonNull final String adUnitId) {
        super(LoggerFactory.getLogger("AdMobRewardedVideoAdUnit"));
        this.activity = activity;
        // Debug builds always use a fixed ad unit id in place of the one passed in.
        this.adUnitId = DebugHelper.isDebugBuild() ? "ca-app-pub-3940256099942544/5224354917" : adUnitId;
    }

    @Override
    public void destroyAd() {
        loadedRewardedAd = null;
    }

    @Override
    public String getMediatedAdName() {
        // While no ad is stored, the default name is returned. The adapter class name is shortened
        // to its last dot-separated segment, as in the banner listener adapter.
        if (loadedRewardedAd != null) {
            String adMobAdapter = "AdMobAdapter";
            ResponseInfo responseInfo = loadedRewardedAd.getResponseInfo();
            if (responseInfo.getMediationAdapterClassName() != null) {
                adMobAdapter = responseInfo.getMediationAdapterClassName();
                if (adMobAdapter.indexOf('.') != -1) {
                    adMobAdapter = adMobAdapter.substring(adMobAdapter.lastIndexOf('.') + 1);
                }
            }
            return adMobAdapter;
        }
        return "AdMobAdapter";
    }

    @Override
    public String getName() {
        return "AdMobRewardedAdUnit";
    }

    @Override
    public void internalLoadAd() {
        // Taken before the load starts, so loadTime covers the whole span until onAdLoaded.
        final long startLoadTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, this.adUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Every load error is reported as NO_FILL, whatever its code.
                        onStatusUpdate(getMediatedAdName(), AdStatus.failed());
                        notifyFailed(AdError.NO_FILL);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        // For example, a load begun at 1000 ms and answered at 3500 ms logs a time
                        // of 2500 along with its formatted range.
                        final long loadTime = System.currentTimeMillis() - startLoadTime;
                        ServiceLocator.getInstance().getUsageLogger().logEvent(new UsageEvent("RewardedAdsLoadTime",
                                EventParameter.ofString("timeRange", TimeRangeFormatter.format(loadTime)),
                                EventParameter.ofLong("time", loadTime)
                        ));
                        // Stored before the paid-event listener is set; that listener reads
                        // the ad it was set on when it fires.
                        loadedRewardedAd = rewardedAd;
                        loadedRewardedAd.setOnPaidEventListener(adValue -> {
                            // Revenue is reported in micros with the currency code, a fixed SDK
                            // source and the loaded adapter's source name. That name stays null
                            // when there is no loaded adapter info.
                            AdapterResponseInfo loadedAdapterResponseInfo = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                            String sourceName = null;
                            if (loadedAdapterResponseInfo != null) {
                                sourceName = loadedAdapterResponseInfo.getAdSourceName();
                            }

                            RevenueAdsObserver.INSTANCE.onRevenueEvent(new AdsRevenueData(
                                    adValue.getValueMicros(),
                                    adValue.getCurrencyCode(),
                                    "admob_sdk",
                                    sourceName));
                        });
                        // The ad is already stored, so getMediatedAdName names the adapter that
                        // served it.
                        onStatusUpdate(getMediatedAdName(), AdStatus.received());
                        notifyLoaded();
                    }
                });
        // Runs right after the load is started, not when it finishes; the result arrives later
        // through the callback.
        onStatusUpdate(getMediatedAdName(), AdStatus.requesting());
    }

    @Override
    public void internalShowAd() {

        // Requires a stored ad, which isAdLoaded reports. The callback is set before show so the
        // display and dismissal events reach it.
        loadedRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                onStatusUpdate(getMediatedAdName(), AdStatus.dismissing());
                notifyDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A show failure is reported as INTERNAL_ERROR, unlike the NO_FILL used for load
                // failures.
                notifyFailed(AdError.INTERNAL_ERROR);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                onStatusUpdate(getMediatedAdName(), AdStatus.showing());
                notifyDisplayed();
            }
        });
        // The reward lambda is separate from the full-screen callback and alone triggers
        // notifyUserEarnedReward.
        loadedRewardedAd.show(activity, rewardItem -> notifyUserEarnedReward());
    }

    @Override
    public boolean isAdLoaded() {
        return loadedRewardedAd != null;
    }
}
