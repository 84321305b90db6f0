/*
 * Packages a Fastlane loader wrapper and its listener adapter as a cacheable banner request. start
 * begins the load with the adapter as callback, addListener attaches outside listeners to that
 * adapter, and the search modifier comes from the loader.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.c.a.e;
import com.zenrolio.foundation.android.advertising.c.a.k;
import com.zenrolio.foundation.android.advertising.d.a.b;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneCacheableBannerAdRequest implements e {
    private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
    private final RubiconFastlaneBannerAdListenerAdapter adListenerAdapter;

    public RubiconFastlaneCacheableBannerAdRequest(FastlaneBannerAdLoaderWrapper adLoaderWrapper,
            RubiconFastlaneBannerAdListenerAdapter adListenerAdapter) {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    /**
     * Left empty, as is destroy below, so results arrive only through the listener adapter and the
     * loader is not released by this object.
     */
    public void handleReceivedAd(k receivedAd) {
    }

    public void start() {
        this.adLoaderWrapper.loadAd(this.adListenerAdapter);
    }

    public void destroy() {
    }

    public void addListener(IBannerAdUnitListener listener) {
        this.adListenerAdapter.addListener(listener);
    }

    public String getSearchModifier() {
        return this.adLoaderWrapper.getSearchModifier();
    }

    /**
     * Unlike the ad unit, this path passes the caller's bid lifespan to the listener adapter, so
     * bids coming from this request carry that value.
     */
    public static e create(Activity activity, IAdExecutionContext adExecutionContext,
            b bidCoordinator, RFMAdRequest rfmAdRequest, double bidLifespanSeconds) {
        return new RubiconFastlaneCacheableBannerAdRequest(new FastlaneBannerAdLoaderWrapper(activity, rfmAdRequest),
                new RubiconFastlaneBannerAdListenerAdapter(adExecutionContext, bidCoordinator, rfmAdRequest,
                        bidLifespanSeconds));
    }
}
