package com.syrodex.sdk;

/**
 * An RFMAdViewListener that also hears when a full-screen interstitial is about to close and has closed.
 */
public interface RFMInterstitialAdViewListener extends RFMAdViewListener {
    void onInterstitialAdWillDismiss(RFMAdView adView);

    void onInterstitialAdDismissed(RFMAdView adView);
}
