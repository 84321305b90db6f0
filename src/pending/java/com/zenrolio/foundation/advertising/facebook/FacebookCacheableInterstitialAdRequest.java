/*
 * Implements the interstitial request contract on top of the Facebook interstitial wrapper. create
 * builds the wrapper and a listener adapter that registers itself on that wrapper. start, show and
 * destroy go to the wrapper, while listeners are added to the adapter. A received ad needs no
 * extra work, so it is reported at once.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;

import y4.AdRequestListener;
import y4.InterstitialAdRequest;

public class FacebookCacheableInterstitialAdRequest implements InterstitialAdRequest {
    private final FacebookInterstitialAdWrapper adWrapper;
    private final FacebookInterstitialAdListenerAdapter adListenerAdapter;
    /**
     * Key that holds the placement id in the custom event parameters.
     */
    public final static String PLACEMENT_ID_KEY = "placement_id";

    public FacebookCacheableInterstitialAdRequest(FacebookInterstitialAdWrapper facebookInterstitialAdWrapper,
            FacebookInterstitialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = facebookInterstitialAdWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public static InterstitialAdRequest create(Context context, String adUnitId) {
        FacebookInterstitialAdWrapper adWrapper = FacebookInterstitialAdWrapper.create(context, adUnitId);
        // The adapter installs its listener on the wrapper in its constructor, and that has to
        // happen before start loads an ad.
        FacebookInterstitialAdListenerAdapter adapter = new FacebookInterstitialAdListenerAdapter(adWrapper);
        return new FacebookCacheableInterstitialAdRequest(adWrapper, adapter);
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    @Override
    public void handleShowAd() {
        adWrapper.show();
    }

    @Override
    public void start() {
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(AdRequestListener listener) {
        // Nothing needs preparing once an ad arrives, so the listener is told at once.
        listener.onReceivedAd();
    }
}
