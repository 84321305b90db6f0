/*
 * Bundles a MoPubInterstitialAdWrapper with its listener adapter as a cacheable interstitial
 * request. create wires both, and start loads. handleReceivedAd only signals the listener, and
 * handleShowAd displays the ad later. destroy and getSearchModifier delegate to the wrapper.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.a.e.g_2;
import com.zenrolio.foundation.android.l.a.e.l;
import com.zenrolio.foundation.android.l.b.i.h_2;

public class MoPubCacheableInterstitialAdRequest implements g_2 {
    private final MoPubInterstitialAdListenerAdapter adListenerAdapter;
    private final MoPubInterstitialAdWrapper adWrapper;

    public MoPubCacheableInterstitialAdRequest(MoPubInterstitialAdWrapper adWrapper, MoPubInterstitialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    /**
     * activityContext must be an Activity, or the cast throws ClassCastException. The listener
     * adapter's constructor already registers itself on the wrapper, and setListener here sets the
     * same object again.
     */
    public static g_2 create(Context activityContext, h_2 bidCoordinator, String adUnitId, IUserTargetingInformation userTargetingInformation, c mediatedAdHelperFactory) {
        MoPubInterstitialAdWrapper wrapper = new MoPubInterstitialAdWrapper((Activity) activityContext, bidCoordinator, adUnitId, userTargetingInformation);
        MoPubInterstitialAdListenerAdapter listenerAdapter = new MoPubInterstitialAdListenerAdapter(wrapper);
        wrapper.setListener(listenerAdapter);
        wrapper.setMediatedAdHelperFactory(mediatedAdHelperFactory);
        return new MoPubCacheableInterstitialAdRequest(wrapper, listenerAdapter);
    }

    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    public void destroy() {
        adWrapper.destroy();
    }

    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * Unlike the banner request, no view is handed over; the ad stays in the wrapper until
     * handleShowAd.
     */
    public void handleReceivedAd(l listener) {
        listener.onReceivedAd();
    }

    /**
     * Shows the interstitial loaded by start.
     */
    public void handleShowAd() {
        adWrapper.show();
    }

    public void start() {
        adWrapper.load();
    }
}
