/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * An app-open ad. Loads answer on the main thread with a placeholder ad, or with
 * {@link AdLoader#failLoadsWith} while that is set. A shown ad covers the app until {@link #dismiss}
 * (the user closing it).
 */
public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Told the outcome of a load: onAdLoaded/onAdFailedToLoad, or the older onAppOpenAd* pair for the load that takes an orientation. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
        public void onAppOpenAdLoaded(AppOpenAd ad) {}

        public void onAppOpenAdFailedToLoad(int errorCode) {}
    }

    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback callback) {
        final LoadAdError error = AdLoader.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new Placeholder());
        });
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        final LoadAdError error = AdLoader.failLoadsWith;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) callback.onAppOpenAdFailedToLoad(error.getCode());
            else callback.onAppOpenAdLoaded(new Placeholder());
        });
    }

    public abstract ResponseInfo getResponseInfo();
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void show(Activity activity);
    /** The user closes the shown ad. */
    public abstract void dismiss();

    private static AppOpenAd onScreen;

    /** The ad covering the app now, or null. */
    public static AppOpenAd getAdOnScreen() { return onScreen; }

    /** The ad the stand-in serves: it earns nothing, and shows once. */
    static final class Placeholder extends AppOpenAd {
        private FullScreenContentCallback callback = new FullScreenContentCallback() {};
        private OnPaidEventListener paidListener;
        private boolean shown;
        private boolean showing;

        @Override public ResponseInfo getResponseInfo() { return new ResponseInfo(null, null, null); }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }

        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shown) {
                    callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(3, "The ad has already been shown", "com.google.android.gms.ads"));
                    return;
                }
                shown = true;
                showing = true;
                onScreen = this;
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, "USD"));
            });
        }

        @Override
        public void dismiss() {
            if (!showing) return;
            showing = false;
            onScreen = null;
            callback.onAdDismissedFullScreenContent();
        }
    }
}
