/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A banner view: a load shows a placeholder (one solid shape) on the main thread, or, while its ad
 * unit id is in {@link #failLoads}, reports that error.
 */
public class AdView extends FrameLayout {
    /** Ad unit ids whose loads fail, with the error (set by tests to play a network without fill). */
    public static final Map<String, LoadAdError> failLoads = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {};
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request) {
        final LoadAdError error = failLoads.get(adUnitId);
        handler.post(() -> {
            if (destroyed) return;
            if (error != null) {
                adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            responseInfo = new ResponseInfo(null, null, null);
            adListener.onAdLoaded();
        });
    }

    public void pause() { }

    public void resume() { }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
