/*
 * Adapts a Facebook banner view to the shared ad view unit. create builds the wrapped view and
 * attaches one listener adapter that both the wrapper and the base class use. Each request first
 * sizes the view from its parent and then loads an ad.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.android.advertising.provider.AdViewAdUnit;
import com.facebook.ads.AdSize;

import q7.LogFactory;
import q7.Logger;

public class FacebookAdUnit extends AdViewAdUnit {
    private static final Logger log = LogFactory.getLogger("FacebookAdUnit");
    private final FacebookAdWrapper adView;

    private FacebookAdUnit(FacebookAdWrapper adView, FacebookAdListenerAdapter adListenerAdapter) {
        // The base class gets the native view and the same adapter that the wrapper reports to.
        super(adView.getView(), adListenerAdapter, log);
        this.adView = adView;
    }

    public static IAdUnit create(Context context, AdSize size, String adUnitId) {
        FacebookAdWrapper adView = FacebookAdWrapper.create(context, adUnitId, size);
        FacebookAdListenerAdapter adListener = new FacebookAdListenerAdapter();
        // The listener must be set before any load, because loadAd reads it when building the load
        // config.
        adView.setAdListener(adListener);
        return new FacebookAdUnit(adView, adListener);
    }

    @Override
    protected void destroyAdView() {
        adView.destroy();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return FacebookBannerAdUnitConfiguration.class;
    }

    @Override
    public String getSearchModifier() {
        return adView.getSearchModifier();
    }

    @Override
    protected void internalRequestAd() {
        // Sizing does nothing when the view has no parent yet, and the load still goes ahead.
        adView.setAvailableSpaceAuto();
        adView.loadAd();
    }
}
