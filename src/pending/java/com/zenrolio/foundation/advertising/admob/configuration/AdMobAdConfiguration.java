/*
 * Supplies the mediator configuration for an ad slot by delegating to a fresh
 * AdMobAdConfigurationVariant built from the stored unit info and refresh interval. It also
 * reports the banner height in pixels, taken from the SDK's anchored adaptive size for the current
 * display width. The refresh interval defaults to 30 seconds when the one-argument constructor is
 * used.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import configuration.AdConfiguration;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.BannerAdUnitInfo;
import com.google.android.gms.ads.AdSize;

import geometry.AdSizeDp;

import application.ContextProvider;

import display.DisplayUtils;

public class AdMobAdConfiguration extends AdConfiguration {
    private final BannerAdUnitInfo adUnitInfo;
    private final int adRefreshIntervalSeconds;
    private static final int DEFAULT_REFRESH_INTERVAL_SECONDS = 30;

    public AdMobAdConfiguration(BannerAdUnitInfo adUnitInfo) {
        this(adUnitInfo, DEFAULT_REFRESH_INTERVAL_SECONDS);
    }

    public AdMobAdConfiguration(BannerAdUnitInfo adUnitInfo, int adRefreshIntervalSeconds) {
        this.adUnitInfo = adUnitInfo;
        this.adRefreshIntervalSeconds = adRefreshIntervalSeconds;
    }

    @Override
    public AdMediatorConfiguration getAdConfiguration(AdSizeDp adSize, AdSizeClass adSizeClass)
    {
        // A new variant is built on every call and holds only these two values, so nothing carries
        // over between calls.
        return new AdMobAdConfigurationVariant(adUnitInfo, adRefreshIntervalSeconds).
                getAdConfiguration(adSize, adSizeClass);
    }

    @Override
    public int getAdHeight() {
        // Converts the display width from pixels to dp and asks the SDK for the anchored adaptive
        // size in the current orientation. The dp height of that size is then converted back to
        // pixels for the caller.
        Context context = ContextProvider.getContext();
        AdSize bannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                DisplayUtils.pixelsToDp(context.getResources().getDisplayMetrics().widthPixels));
        return DisplayUtils.dpToPixels(bannerSize.getHeight());
    }
}
