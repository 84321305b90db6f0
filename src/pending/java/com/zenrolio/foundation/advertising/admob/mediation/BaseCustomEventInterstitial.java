/*
 * Entry point the mediation SDK calls for a custom interstitial. It follows the banner class but
 * splits out a public requestInterstitialAdInternal that skips service initialization. After the
 * same listener and initializeRequest checks, it wraps the SDK listener in AdListenerWrapper,
 * which tracks whether the ad is on screen. showInterstitial and destroy go to debugSurrogate when
 * it is non-null, and otherwise to the inherited show and destroy.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import requests.InterstitialAdListener;

import concurrency.SurrogateFactory;

import android.content.Context;
import android.os.Bundle;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import logging.Logger;

import services.ServiceLocator;

public abstract class BaseCustomEventInterstitial extends BaseAdmobEventInterstitial implements CustomEventInterstitial {

    public boolean thisInstanceIsTheSurrogate;

    private static SurrogateFactory<DebugSurrogateInterstitial> surrogateFactory;

    private CustomEventInterstitial debugSurrogate;


    public BaseCustomEventInterstitial(Logger log) {
        super(log);
    }

    public String getLabel() {
        return getClass().getSimpleName();
    }

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener customEventInterstitialListener,
                                      String data, MediationAdRequest mediationAdReq,
                                      Bundle customEventListener) {

        // Initialization happens here rather than in the internal method, so callers of
        // requestInterstitialAdInternal skip this step.
        ServiceLocator.getInstance().ensureInitialized();

        requestInterstitialAdInternal(context, customEventInterstitialListener, data,
                mediationAdReq);
    }

    /**
     * Runs the same checks in the same order as the banner path: a null listener ends with a
     * warning, a failed initializeRequest reports code 0, and only then does requestAdHelper start
     * the load.
     */
    public void requestInterstitialAdInternal(Context context,
                                              final CustomEventInterstitialListener customEventInterstitialListener,
                                              String data, MediationAdRequest mediationAdReq) {

        if (customEventInterstitialListener == null) {
            log.warn("listener is null!");
            return;
        }

        if (!initializeRequest(mediationAdReq, getAdType(), getLabel())) {
            customEventInterstitialListener.onAdFailedToLoad(0);
            return;
        }

        AdListenerWrapper listenerWrapper = new AdListenerWrapper(customEventInterstitialListener);
        requestAdHelper(listenerWrapper, context, getLabel(), data);

    }

    @Override
    public void showInterstitial() {
        // Without a surrogate, show presents the request the handler attached, or logs a warning
        // when there is none.
        if (debugSurrogate != null) {
            debugSurrogate.showInterstitial();
        } else {
            show();
        }
    }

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

    /**
     * isShown starts false, becomes true on onAdShown, and goes back to false on dismissal.
     */
    public static class AdListenerWrapper implements InterstitialAdListener {

        private CustomEventInterstitialListener listener;

        private boolean isShown;

        public AdListenerWrapper(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdDismissed() {
            listener.onAdClosed();
            isShown = false;
        }

        /**
         * If the ad is shown and then fails, the listener gets onAdFailedToLoad followed by
         * onAdClosed, and isShown ends false. A failure before showing sends only
         * onAdFailedToLoad.
         */
        @Override
        public void onAdFailure(int adError) {
            listener.onAdFailedToLoad(adError);
            if (isShown) {
                // fail-safe for closing
                onAdDismissed();
            }
        }

        @Override
        public void onAdShown() {
            isShown = true;
            listener.onAdOpened();
        }

        /**
         * Forwards a finished load to the SDK listener and leaves isShown unchanged.
         */
        public void onReceivedAd() {
            listener.onAdLoaded();
        }

    }

    public static void setDebugSwitcheroo(SurrogateFactory<DebugSurrogateInterstitial> customEventFactory) {
    }

    /**
     * When a surrogate is set, only its onDestroy runs, so the inherited cleanup of
     * currentAdRequest does not happen.
     */
    @Override
    public void destroy() {
        if (debugSurrogate != null) {
            debugSurrogate.onDestroy();
        } else {
            super.destroy();
        }
    }

}
