/*
 * Turns MoPub interstitial callbacks into the base listener adapter's events, one callback to one
 * event. Failures pass the error code's text as formatted by MoPubAdWrapper.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

public class MoPubInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements MoPubInterstitial.InterstitialAdListener {
    private static final f_2 log = h_2.a("MoPubInterstitialAdListenerAdapter");

    /**
     * Registers itself as the wrapper's listener during construction.
     */
    public MoPubInterstitialAdListenerAdapter(MoPubInterstitialAdWrapper adWrapper) {
        adWrapper.setListener(this);
    }

    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        onAdClicked();
    }

    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        onAdDismissed();
    }

    /**
     * errorCode must be non-null, because formatFailureMessage calls toString on it.
     */
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        onAdFailure(MoPubAdWrapper.formatFailureMessage(errorCode));
    }

    /**
     * A loaded interstitial is reported as a received ad; showing it is a separate step.
     */
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        onReceivedAd();
    }

    public void onInterstitialShown(MoPubInterstitial interstitial) {
        onAdShown();
    }
}
