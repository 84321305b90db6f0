/*
 * Wraps a single AdMob banner as a cacheable request. create builds the wrapper and listener
 * adapter, start loads the ad, listeners subscribe through the adapter, and handleReceivedAd hands
 * the loaded view to a receiver. Unlike AdMobAdUnit, it does not load a request built by
 * AdmobMediationHelper.
 */
package com.zenrolio.foundation.advertising.admob;

import banners.CacheableAdRequest;
import banners.AdReceiver;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.google.android.gms.ads.AdSize;

public class AdmobCacheableBannerAdRequest implements CacheableAdRequest {

    private final AdMobAdWrapper adWrapper;
    private final AdmobAdListenerAdapter adListenerAdapter;

    private AdmobCacheableBannerAdRequest(AdMobAdWrapper adWrapper,
                                          AdmobAdListenerAdapter listenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = listenerAdapter;
    }

    public static CacheableAdRequest create(Context context, String adUnitId, final AdSize adSize) {

        final AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, adSize);
        final AdmobAdListenerAdapter admobAdListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());
        return new AdmobCacheableBannerAdRequest(adMobAdWrapper, admobAdListenerAdapter);
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void start() {
        // Calls the wrapper's no-argument load rather than passing a mediation-helper request.
        adWrapper.loadAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(AdReceiver adReceiver) {
        // Passes the same view the listener adapter watches, so the receiver gets the banner whose
        // load events the added listeners saw.
        adReceiver.onReceivedAd(adWrapper.getView());
    }
}
