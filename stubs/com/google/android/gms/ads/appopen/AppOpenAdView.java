/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served by any registry): only the members the app calls; serves a placeholder ad. */
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Shows an app-open ad in a layout: the placeholder with a "Continue to app" button that closes it.
 */
public class AppOpenAdView extends FrameLayout {
    private final Button continueButton;
    private AppOpenAdPresentationCallback presentationCallback;

    public AppOpenAdView(Context context) {
        super(context);
        continueButton = new Button(context);
        continueButton.setText("Continue to app");
        continueButton.setOnClickListener(v -> {
            if (presentationCallback != null) presentationCallback.onAppOpenAdClosed();
        });
    }

    public void setAppOpenAd(AppOpenAd ad) {
        removeAllViews();
        if (ad != null) addView(continueButton);
    }

    public void setAppOpenAdPresentationCallback(AppOpenAdPresentationCallback callback) { presentationCallback = callback; }
}
