/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract Double getStarRating();
    public abstract String getAdvertiser();
    public abstract String getStore();
    public abstract ResponseInfo getResponseInfo();
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void destroy();

    /** Called by NativeAdView when the ad is first seen: the impression, then its (zero) revenue. */
    abstract void recordImpression();

    /** The ad the stand-in serves: plain texts, no icon, no rating, earns nothing. */
    public static final class Placeholder extends NativeAd {
        private final String adUnitId;
        private final AdListener adListener;
        private OnPaidEventListener paidListener;
        private boolean destroyed;
        private boolean impressionRecorded;

        public Placeholder(String adUnitId, AdListener adListener) {
            this.adUnitId = adUnitId;
            this.adListener = adListener;
        }

        @Override public String getHeadline() { return destroyed ? null : "Placeholder ad"; }
        @Override public String getBody() { return destroyed ? null : "Served by the ads stand-in for " + adUnitId; }
        @Override public String getCallToAction() { return destroyed ? null : "Open"; }
        @Override public Image getIcon() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getAdvertiser() { return destroyed ? null : "Ads stand-in"; }
        @Override public String getStore() { return null; }
        @Override public ResponseInfo getResponseInfo() { return destroyed ? null : new ResponseInfo(null, null, null); }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
        @Override public void destroy() { destroyed = true; paidListener = null; }

        @Override
        void recordImpression() {
            if (destroyed || impressionRecorded) return;
            impressionRecorded = true;
            adListener.onAdImpression();
            // The paid event always reports zero USD, where the real SDK reports the value the
            // impression earned.
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, "USD"));
        }
    }
}
