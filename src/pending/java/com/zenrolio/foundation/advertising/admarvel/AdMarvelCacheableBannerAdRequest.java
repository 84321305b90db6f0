/*
 * Bundles a banner AdMarvelAdWrapper with its listener adapter behind a request interface, so a
 * caller can start a load, attach listeners and, on receipt, get the wrapper itself. The static
 * create builds the wrapper, builds the adapter from it, passes the wrapper and reporting service
 * to a helper, and returns the bundle. Start, destroy and getSearchModifier delegate straight to
 * the wrapper.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.i.a.e.e_2;
import com.zenrolio.foundation.android.i.a.e.j_2;
import com.zenrolio.foundation.android.i.b.b;

import f.a.c.h.q;

/**
 * Cacheable banner ad request backed by an {@link AdMarvelAdWrapper}.
 */
public class AdMarvelCacheableBannerAdRequest implements e_2 {

    public static final String PARTNER_ID_KEY = "partner";
    
    private final AdMarvelAdWrapper adWrapper;
    private final AdMarvelAdListenerAdapter adListenerAdapter;

    public AdMarvelCacheableBannerAdRequest(
            AdMarvelAdWrapper adWrapper,
            AdMarvelAdListenerAdapter adListenerAdapter) {

        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public static e_2 create(
            Context context,
            String adMarvelPartnerId,
            String adMarvelSiteIdForBanner,
            q reportingService,
            IUserTargetingInformation userTargetingInformation) {
        
        // The site id argument becomes the wrapper's banner site id, and the targeting information
        // is kept for building requests and the search modifier.
        AdMarvelAdWrapper adWrapper =
                AdMarvelAdWrapper.create(context, adMarvelPartnerId, adMarvelSiteIdForBanner, userTargetingInformation);
        
        AdMarvelAdListenerAdapter adListenerAdapter = new AdMarvelAdListenerAdapter(adWrapper);
        b.l(adWrapper, reportingService);
        return new AdMarvelCacheableBannerAdRequest(adWrapper, adListenerAdapter);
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
    public void start() {
        // Each call issues a fresh ad request through the wrapper.
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        // Listeners go to the adapter rather than the wrapper, so they receive the adapter's
        // converted events.
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(j_2 listener) {
        // Hands over the wrapper itself, whereas the interstitial request passes nothing to its
        // receiver and shows through handleShowAd.
        listener.onReceivedAd(adWrapper);
    }

}
