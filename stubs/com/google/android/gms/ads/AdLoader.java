/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads a native ad: on the main thread it either hands over a placeholder ad or, while
 * {@link #failLoadsWith} is set, reports that error.
 */
public class AdLoader {
    /** While set, every load fails with this error (set by tests to play a network without fill). */
    public static volatile LoadAdError failLoadsWith;

    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener != null ? builder.adListener : new AdListener() {};
    }

    public boolean isLoading() { return loading; }

    public void loadAd(AdRequest request) {
        loading = true;
        final LoadAdError error = failLoadsWith;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(new NativeAd.Placeholder(adUnitId, adListener));
                }
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { nativeAdListener = listener; return this; }

        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
