/*
 * Native-ad AdListener that logs each SDK callback as a "NativeAds" event through the injected
 * logger and then passes the callback on to the base AdListener. Each event carries a Status
 * property naming the callback. A failed load adds an Error property built from the numeric code.
 */
package com.zenrolio.foundation.advertising.admob;

import com.google.android.gms.ads.AdListener;

import g.a.c.a.e_2;
import g.a.c.a.l;
import g.a.c.a.n;

public class LoggingNativeAdsListener extends AdListener {
    private final l logger;

    /**
     * Fixes the event name to "NativeAds", so the factories below supply only properties.
     */
    private static class NativeAdsEvent extends e_2 {
        NativeAdsEvent(n... properties) {
            super("NativeAds", properties);
        }
    }

    private static e_2 createNativeAdsAdClicked() {
        return new NativeAdsEvent(n.h("Status", "Ad clicked"));
    }

    private static e_2 createNativeAdsAdImpression() {
        return new NativeAdsEvent(n.h("Status", "Ad impression"));
    }

    private static e_2 createNativeAdsAdLeftApplication() {
        return new NativeAdsEvent(n.h("Status", "Ad left application"));
    }

    private static e_2 createNativeAdsAdLoaded() {
        return new NativeAdsEvent(n.h("Status", "Ad loaded"));
    }

    private static e_2 createNativeAdsAdOpened() {
        return new NativeAdsEvent(n.h("Status", "Ad opened"));
    }

    private static e_2 createNativeAdsClosed() {
        return new NativeAdsEvent(n.h("Status", "Closed"));
    }

    private static e_2 createNativeAdsFailedToLoad(String error) {
        // This is the only event with two properties, Status first and Error second.
        return new NativeAdsEvent(n.h("Status", "Failed to load"), n.h("Error", error));
    }

    public String decodeErrorCode(int errorCode) {
        // No lookup is done: code 3 becomes "Error: 3". The method is public and non-final, so a
        // subclass can replace the text.
        return String.format("Error: %d", new Object[]{Integer.valueOf(errorCode)});
    }

    public LoggingNativeAdsListener(l logger) {
        this.logger = logger;
    }

    public void onAdClicked() {
        this.logger.b(createNativeAdsAdClicked());
        super.onAdClicked();
    }

    public void onAdClosed() {
        this.logger.b(createNativeAdsClosed());
        super.onAdClosed();
    }

    public void onAdFailedToLoad(int errorReason) {
        // The reason code is turned into text before the event is built, so the logged Error comes
        // from decodeErrorCode.
        this.logger.b(createNativeAdsFailedToLoad(decodeErrorCode(errorReason)));
        super.onAdFailedToLoad(errorReason);
    }

    public void onAdImpression() {
        this.logger.b(createNativeAdsAdImpression());
        super.onAdImpression();
    }

    public void onAdLeftApplication() {
        this.logger.b(createNativeAdsAdLeftApplication());
        super.onAdLeftApplication();
    }

    public void onAdLoaded() {
        this.logger.b(createNativeAdsAdLoaded());
        super.onAdLoaded();
    }

    public void onAdOpened() {
        this.logger.b(createNativeAdsAdOpened());
        super.onAdOpened();
    }
}
