/*
 * Drives one AdMob banner through the shared ad-unit lifecycle. create builds the wrapper and its
 * listener adapter, and the constructor hands the view and adapter to AdUnitBase. An
 * AdmobMediationHelper supplies the request that internalRequestAd loads. Status reported by
 * mediated providers goes from the helper into the listener adapter and also calls
 * updateHeartbeat. Pause and resume go to the base, the wrapper and the helper, whose paused flag
 * mediated helpers read.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.android.advertising.provider.AdUnitBase;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;
import com.google.android.gms.ads.AdSize;

import bidding.BannerAdConfiguration;

import device.DeviceBlacklist;

import banners.ActivityHelper;

public class AdMobAdUnit extends AdUnitBase {

    private static final Logger log = LogFactory.getLog("AdMobAdUnit");
    private final AdMobAdWrapper adMobAdWrapper;
    private final AdmobAdListenerAdapter admobAdListenerAdapter;
    private final AdmobMediationHelper<BannerAdConfiguration> admobMediationHelper;

    private AdMobAdUnit(final AdSize adSize, ExecutionContext adExecutionContext, BannerAdConfiguration bidCoordinator,
                        AdMobAdWrapper adWrapper, AdmobAdListenerAdapter listenerAdapter) {

        super(adWrapper.getView(), listenerAdapter, log);
        adMobAdWrapper = adWrapper;
        admobAdListenerAdapter = listenerAdapter;

        // The anonymous subclass fills the helper's two abstract hooks. The banner's own size
        // answers every mediated-size query, and each status update is recorded on the listener
        // adapter before updateHeartbeat is called.
        admobMediationHelper = new AdmobMediationHelper<BannerAdConfiguration>(adExecutionContext, bidCoordinator) {
            @Override
            public AdSize getMediatedAdSize() {
                return adSize;
            }

            @Override
            public void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String key,
                                         AdStatus status) {
                admobAdListenerAdapter.setMediatedProviderStatus(mediatedAdType, key, status);
                updateHeartbeat();
            }
        };
    }

    public static AdMobAdUnit create(Context context, ExecutionContext adExecutionContext, BannerAdConfiguration bidCoordinator, String adUnitId, AdSize adSize) {

        // The wrapper is built first because the listener adapter needs its view, and the
        // adapter's constructor installs itself as that view's ad listener.
        final AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, adSize);
        final AdmobAdListenerAdapter admobAdListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());
        return new AdMobAdUnit(adSize, adExecutionContext, bidCoordinator, adMobAdWrapper, admobAdListenerAdapter);
    }

    @Override
    public void abortAdRequest() {
    }

    @Override
    public void destroyAdView() {
        // Assumes the view was created with an Activity context; any other context makes this cast
        // throw ClassCastException. The activity is released before the wrapper is destroyed.
        ActivityHelper.releaseActivity((Activity) adMobAdWrapper.getView().getContext());
        adMobAdWrapper.destroy();
    }

    @Override
    public Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AdMobBannerAdUnitConfiguration.class;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return findMediatedAdType();
    }

    @Override
    public void internalRequestAd() {
        // On a blacklisted device no request is loaded, and the adapter reports a failure with a
        // fixed message instead.
        if (DeviceBlacklist.isBlacklisted()) {
            admobAdListenerAdapter.simulateAdFailure("Failed because the device is blacklisted");
        } else {
            // Reuses the helper's cached request. Each call also gives the helper a fresh list for
            // tracking mediated requests.
            adMobAdWrapper.loadAd(admobMediationHelper.getAdRequest());
        }
    }

    @Override
    public void pause() {
        super.pause();
        adMobAdWrapper.pause();
        admobMediationHelper.pause();
    }

    @Override
    public void resume() {
        super.resume();
        adMobAdWrapper.resume();
        admobMediationHelper.resume();
    }
}
