/*
 * Banner ad unit backed by an AmazonAdWrapper. It extends e_2, passing the wrapper, listener
 * adapter and logger up, and supplies the hooks for destroying the view, the configuration class,
 * the search modifier and the ad request. create builds targeting options with a reserve price of
 * 0.0, makes a fresh listener adapter, and wires both into a new wrapper. Each request first fits
 * the view to its parent's measured space and then loads.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.b.e_2;

import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;

public class AmazonAdUnit extends e_2 {

    private static final f_2 log = h_2.a("AmazonAdUnit");

    private final AmazonAdWrapper amazonAdViewWrapper;

    /**
     * Private, so create is the only way to build an instance, and the same wrapper goes both to
     * the base class and to this field.
     */
    private AmazonAdUnit(AmazonAdWrapper adViewWrapper, AmazonAdListenerAdapter adListenerAdapter) {
        super(adViewWrapper, adListenerAdapter, log);
        amazonAdViewWrapper = adViewWrapper;
    }

    public static AmazonAdUnit create(Activity activity, AdSize adSize, String adUnitId,
                                      IUserTargetingInformation userTargetingInformation) {
        AmazonAdListenerAdapter adListenerAdapter = new AmazonAdListenerAdapter();
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId,
                0.0, userTargetingInformation);
        AmazonAdWrapper adViewWrapper = AmazonAdWrapper.create(activity, adSize, adListenerAdapter,
                adTargetingOptions);
        return new AmazonAdUnit(adViewWrapper, adListenerAdapter);
    }

    @Override
    protected void destroyAdView() {
        amazonAdViewWrapper.destroy();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    @Override
    public String getSearchModifier() {
        return amazonAdViewWrapper.getSearchModifier();
    }

    @Override
    protected void internalRequestAd() {
        // Sizing runs before the load; if the wrapper has no parent yet, setAvailableSpaceAuto
        // returns early and leaves the size unchanged.
        amazonAdViewWrapper.setAvailableSpaceAuto();
        amazonAdViewWrapper.loadAd();
    }
}
