/*
 * Translates Facebook interstitial callbacks into the shared interstitial listener base. The
 * constructor hands a private inner listener to the wrapper. Each callback then calls the matching
 * base method on the outer instance, and impression logging is ignored.
 */
package com.zenrolio.foundation.advertising.facebook;

import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase {
    public FacebookInterstitialAdListenerAdapter(FacebookInterstitialAdWrapper advertWrapper) {
        // The wrapper keeps only one listener, so setting another one later would stop these
        // events from arriving.
        advertWrapper.setListener(new InnerAdapter());
    }

    private class InnerAdapter implements InterstitialAdListener {
        @Override
        public void onAdClicked(Ad ad) {
            FacebookInterstitialAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookInterstitialAdListenerAdapter.this.onReceivedAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The wrapper formats the message with its interstitial prefix.
            FacebookInterstitialAdListenerAdapter.this.onAdFailure(FacebookInterstitialAdWrapper.formatFailureMessage(adError));
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FacebookInterstitialAdListenerAdapter.this.onAdDismissed();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FacebookInterstitialAdListenerAdapter.this.onAdShown();
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
}
