/*
 * Turns the AdMarvel SDK's interstitial callbacks into the generic callbacks of the base adapter
 * class. The constructor installs a private inner listener on the given wrapper, so the SDK events
 * the wrapper relays end up here. Click, close, display, receive and failure map to onAdClicked,
 * onAdDismissed, onAdShown, onReceivedAd and onAdFailure, while launch, unload and request events
 * are dropped.
 */
package com.zenrolio.foundation.advertising.admarvel;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;

/**
 * A wrapper which converts AdMarvel's ad listener callbacks to their
 * counterparts in {@link InterstitialAdUnitListenerAdapterBase}.
 */
public class AdMarvelInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase {

    /**
     * The wrapper holds a single listener field, so this replaces whatever listener was set
     * before; a second adapter built on the same wrapper would detach this one.
     */
    public AdMarvelInterstitialAdListenerAdapter(AdMarvelInterstitialAdWrapper adWrapper) {
        adWrapper.setListener(new InnerAdapter());
    }

    private class InnerAdapter implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {
        @Override
        public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity,
                AdMarvelInterstitialAds adMarvelInterstitialAds) {
            // Ignored
        }

        @Override
        public void onClickInterstitialAd(String url,
                AdMarvelInterstitialAds adMarvelInterstitialAds) {
            // The clicked URL is discarded; downstream listeners only learn that a click happened.
            onAdClicked();

        }

        @Override
        public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
            onAdDismissed();
        }

        @Override
        public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                AdMarvelInterstitialAds adMarvelInterstitialAds, int responseCode,
                AdMarvelUtils.ErrorReason errorReason) {
            // The response code is dropped, and only the network and reason reach the message,
            // each shown as "(unknown)" when null.
            onAdFailure(AdMarvelInterstitialAdWrapper.formatFailureMessage(sdkAdNetwork, errorReason));
        }

        @Override
        public void onInterstitialAdUnloaded(AdMarvelInterstitialAds interstitialAds) {
            // Ignored.
        }

        @Override
        public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {
            // Fires when the SDK reports the interstitial as displayed, not when show is called,
            // so a show with no received ad never reaches onAdShown.
            onAdShown();
        }

        @Override
        public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
            onReceivedAd();
        }

        @Override
        public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
            // Ignored.
        }
    }
}
