/*
 * Describes a Facebook Audience Network banner ad unit by its id, one of four size choices and
 * shared options. The constructor rejects a null size, so getId and getAdSizeInDp can rely on one
 * being set. selectBestSize picks a height class from the available space for callers that build a
 * configuration.
 */
package com.zenrolio.foundation.advertising.configuration;

import w7.DpSize;

@AdUnitProvider(name = "Facebook")
public class FacebookBannerAdUnitConfiguration extends AdUnitConfiguration {
    public static enum AdSize {
        Banner320x50,
        BannerHeight50,
        BannerHeight90,
        BannerInterstitial
    }

    private final AdSize adSize;

    public AdSize getAdSize() {
        return adSize;
    }

    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {
        super(adUnitId, options);
        // This check runs only after the superclass constructor, because the super call must come
        // first.
        if (adSize == null)
            throw new UnsupportedOperationException("Cannot have null ad size");

        this.adSize = adSize;
    }

    @Override
    public String getId() {
        if (adSize == AdSize.Banner320x50)
            return "Facebook ad 320x50";
        if (adSize == AdSize.BannerHeight50)
            return "Facebook ad Height 50";
        if (adSize == AdSize.BannerHeight90)
            return "Facebook ad Height 90";
        if (adSize == AdSize.BannerInterstitial)
            return "Facebook ad Interstitial";

        return "Facebook Unknown";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return new FacebookBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    private DpSize getAdSizeInDp() {
        switch (adSize) {
        case Banner320x50:
            return ADSIZE_320x50;
        case BannerHeight50:
            // A height-only 50 banner reports the same 320x50 dp size as the fixed banner.
            return ADSIZE_320x50;
        case BannerHeight90:
            return ADSIZE_600x90;
        default:
            // BannerInterstitial lands here, so getActualAdSize returns null for it.
            return null;
        }
    }

    @Override
    public DpSize getActualAdSize() {
        return getAdSizeInDp();
    }

    public static FacebookBannerAdUnitConfiguration.AdSize selectBestSize(DpSize availableSpace) {
        // Only the height matters: 300 by 90 gives BannerHeight90, while 728 by 89 gives
        // BannerHeight50.
        if (availableSpace.height >= 90)
            return AdSize.BannerHeight90;

        return AdSize.BannerHeight50;
    }
}
