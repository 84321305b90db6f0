/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A placeholder interstitial: a load hands one over on the main thread (or, while
 * {@link #failLoadsWith} is set, reports that error); showing it reports it shown, and
 * {@link #dismissShown()} plays the user closing it.
 */
public class InterstitialAd {
    /** While set, every load fails with this error (set by tests to play a network without fill). */
    public static volatile LoadAdError failLoadsWith;

    private final String adUnitId;
    private static InterstitialAd shown;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = failLoadsWith;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            shown = this;
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
    }

    /** The user closes the ad on screen, if any. */
    public static void dismissShown() {
        InterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) ad.callback.onAdDismissedFullScreenContent();
    }
}
