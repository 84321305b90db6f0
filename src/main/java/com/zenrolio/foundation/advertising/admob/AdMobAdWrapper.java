/*
 * Wraps one AdView that is built with a fixed ad unit id and size, and forwards pause, resume,
 * destroy and ad loads to it. Callers add the view from getView to their layout and load it with a
 * request from createAdRequestBuilder.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdWrapper {

    public static final String PROVIDER_NAME = "AdMob";

    private AdView adView;

    public AdMobAdWrapper(Context context, String adUnitId, AdSize adSize) {
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
    }

    public AdView getView() {
        return adView;
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }

    public void loadAd(AdRequest adRequest) {
        // Only on API 13 is a NoClassDefFoundError from loadAd turned into a RuntimeException; on
        // every other level, errors pass through unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {

            // rethrow NoClassDefFoundError as a RuntimeException on API 13
            try {
                adView.loadAd(adRequest);

            } catch (NoClassDefFoundError e) {
                // Only the error's text is kept, not the error itself as the cause.
                throw new RuntimeException(e.toString());
            }

        } else {
            adView.loadAd(adRequest);
        }
    }

    /**
     * A new builder is returned on each call, so requests share no settings.
     */
    public static AdRequest.Builder createAdRequestBuilder() {
        return new AdRequest.Builder();
    }
}
