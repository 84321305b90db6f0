/*
 * Wraps a Facebook InterstitialAd and holds the listener that each load passes to the SDK. create
 * runs the shared test device setup before building the ad. Loads use whatever listener was last
 * set, and show displays the loaded ad.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.android.advertising.provider.AdConstants;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import o7.Messages;

public class FacebookInterstitialAdWrapper {
    private final InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialAdListener;

    /**
     * This public constructor skips the test device setup that create performs.
     */
    public FacebookInterstitialAdWrapper(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context, adUnitId);
    }

    public static FacebookInterstitialAdWrapper create(Context context, String adUnit) {
        FacebookAdWrapper.ensureInitialized(); // Needed to force test devices init
        return new FacebookInterstitialAdWrapper(context, adUnit);
    }

    public static String formatFailureMessage(AdError adError) {
        // Prefixes the SDK error text with a fixed description.
        return Messages.format("Failed to receive interstitial ad, error message:", adError.getErrorMessage());
    }

    public void destroy() {
        interstitialAd.destroy();
    }

    public String getSearchModifier() {
        return AdConstants.SEARCH_MODIFIER;
    }

    public void requestNewAd() {
        // The listener is read at call time, so setListener must be called before requesting an
        // ad.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void setListener(InterstitialAdListener adListener) {
        this.interstitialAdListener = adListener;
    }

    public void show() {
        interstitialAd.show();
    }
}
