/*
 * Bundles an interstitial wrapper with the adapter that converts its SDK events, behind a start,
 * show and destroy lifecycle. The static create builds the wrapper, which initializes the SDK,
 * then the adapter, which installs itself as the wrapper's only listener, so listeners added later
 * receive events through that adapter. Start loads an ad and handleShowAd displays whatever ad the
 * wrapper last received.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.i.a.e.g_2;
import com.zenrolio.foundation.android.i.a.e.l;

/**
 * Cacheable interstitial ad request backed by an {@link AdMarvelInterstitialAdWrapper}.
 */
public class AdMarvelCacheableInterstitialAdRequest implements g_2 {

    private final AdMarvelInterstitialAdWrapper adWrapper;
    private final AdMarvelInterstitialAdListenerAdapter adListenerAdapter;

    public AdMarvelCacheableInterstitialAdRequest(
            AdMarvelInterstitialAdWrapper adWrapper,
            AdMarvelInterstitialAdListenerAdapter adListenerAdapter) {

        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }
    
    public static g_2 create(
            Context context,
            String adMarvelPartnerId,
            String adMarvelSiteIdForInterstitial,
            IUserTargetingInformation userTargetingInformation) {
        
        AdMarvelInterstitialAdWrapper adWrapper =
                AdMarvelInterstitialAdWrapper.create(context, adMarvelPartnerId, adMarvelSiteIdForInterstitial, userTargetingInformation);
        
        // Constructing the adapter registers it on the wrapper, so no separate wiring step is
        // needed; building another adapter on the same wrapper would take over its events.
        AdMarvelInterstitialAdListenerAdapter adListenerAdapter = new AdMarvelInterstitialAdListenerAdapter(adWrapper);
        return new AdMarvelCacheableInterstitialAdRequest(adWrapper, adListenerAdapter);
    }

    @Override
    public void destroy() {
        adWrapper.cleanup();
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    @Override
    public void handleShowAd() {
        // Displays something only after the wrapper has received an ad; before that the wrapper
        // logs an error and returns.
        adWrapper.show();
    }

    @Override
    public void start() {
        // A new request does not clear the previously received ad, so a show before the new one
        // arrives displays the old ad.
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        this.adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(l listener) {
        // The receiver is only told that an ad arrived; display waits for a separate handleShowAd
        // call.
        listener.onReceivedAd();
    }
}
