/*
 * Entry point the mediation SDK calls for a custom banner. requestBannerAd ensures the service
 * locator is initialized, rejects a null listener, and runs initializeRequest with the subclass's
 * ad type and label. It then wraps the SDK listener so the shared request flow can report clicks,
 * failures and loaded views. The label is the runtime class's simple name, so each subclass gets
 * its own single-fire and cache identity.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import requests.BannerAdListener;

import concurrency.SurrogateFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import logging.Logger;

import services.ServiceLocator;

public abstract class BaseCustomEventBanner extends BaseAdmobEventBanner implements CustomEventBanner {
    public boolean thisInstanceIsTheSurrogate;
    private static SurrogateFactory<DebugSurrogateBanner> surrogateFactory;

    public BaseCustomEventBanner(Logger log) {
        super(log);
    }

    public String getLabel() {
        return getClass().getSimpleName();
    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener customEventBannerListener,
                                String data, AdSize adSize, MediationAdRequest mediationAdReq, Bundle customEventListener) {
        // Runs before any other step, so even a request with a null listener initializes services.
        ServiceLocator.getInstance().ensureInitialized();

        // With a null listener there is no way to report the outcome, so the request ends after a
        // warning.
        if (customEventBannerListener == null) {
            log.warn("listener is null!");
            return;
        }

        // When initialization fails, code 0 is reported and no load is started.
        if (!initializeRequest(mediationAdReq, getAdType(), getLabel())) {
            customEventBannerListener.onAdFailedToLoad(0);
            return;
        }

        BannerAdListenerWrapper listenerWrapper = new BannerAdListenerWrapper(customEventBannerListener);
        requestAdHelper(listenerWrapper, context, getLabel(), data);
    }

    /**
     * Maps each BannerAdListener callback one to one onto the SDK listener, passing the loaded
     * view through unchanged.
     */
    public static class BannerAdListenerWrapper implements BannerAdListener {
        private CustomEventBannerListener listener;

        public BannerAdListenerWrapper(CustomEventBannerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onAdFailure(int adError) {
            listener.onAdFailedToLoad(adError);
        }

        @Override
        public void onReceivedAd(View bannerContent) {
            listener.onAdLoaded(bannerContent);
        }
    }

    /**
     * The SDK lifecycle hooks are empty here; the attached request is released only through
     * destroy.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public abstract Class<? extends AdUnitConfiguration> getAdType();

    public static void setDebugSwitcheroo(SurrogateFactory<DebugSurrogateBanner> customEventFactory) {
    }
}
