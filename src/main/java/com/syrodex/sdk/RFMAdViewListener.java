package com.syrodex.sdk;

/**
 * What an RFMAdView tells its owner about its ad: request sent, ad received or failed, ad shown,
 * full screen presented or dismissed, resized, touched.
 */
public interface RFMAdViewListener {
    void onAdRequested(String requestUrl, boolean success);

    void onAdReceived(RFMAdView adView);

    void onAdFailed(RFMAdView adView);

    void didDisplayAd(RFMAdView adView);

    void didFailedToDisplayAd(RFMAdView adView, String errorMessage);

    /** event: a full screen presented or dismissed, a touch, a landing page. */
    void onAdStateChangeEvent(RFMAdView adView, String event);

    void onAdResized(RFMAdView adView, int width, int height);
}
