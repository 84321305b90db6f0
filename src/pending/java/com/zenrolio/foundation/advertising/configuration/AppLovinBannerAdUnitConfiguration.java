/*
 * Describes an AppLovin banner ad unit that may also carry an Amazon ad unit id, plus a size
 * class. The size class decides the reported ad size. Reconfiguring the show rate returns a new
 * instance with the same ids and size class.
 */
package com.zenrolio.foundation.advertising.configuration;

import w7.DpSize;

@AdUnitProvider(name = "AppLovin")
public class AppLovinBannerAdUnitConfiguration extends AdUnitConfiguration {
    /**
     * Null when built with the two-argument constructor.
     */
    private final String amazonAdUnitId;
    private final AdSizeClass adSizeClass;

    public String getAmazonAdUnitId() {
        return amazonAdUnitId;
    }

    public AppLovinBannerAdUnitConfiguration(String appLovinAdUnitId, AdSizeClass adSizeClass) {
        this(appLovinAdUnitId, null, adSizeClass, AdUnitOptions.Default);
    }

    public AppLovinBannerAdUnitConfiguration(String appLovinAdUnitId, String amazonAdUnitId, AdSizeClass adSizeClass) {
        this(appLovinAdUnitId, amazonAdUnitId, adSizeClass, AdUnitOptions.Default);
    }

    public AppLovinBannerAdUnitConfiguration(String appLovinAdUnitId, String amazonAdUnitId, AdSizeClass adSizeClass, AdUnitOptions options) {
        super(appLovinAdUnitId, options);
        this.amazonAdUnitId = amazonAdUnitId;
        this.adSizeClass = adSizeClass;
    }

    @Override
    public String getId() {
        // The same id is returned for every size class.
        return "AppLovin";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return new AppLovinBannerAdUnitConfiguration(getAdUnitId(), amazonAdUnitId, adSizeClass, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public DpSize getActualAdSize() {
        // Only BANNER maps to 320x50; every other class, and a null class, reports 728x90.
        if (adSizeClass == AdSizeClass.BANNER) {
            return ADSIZE_320x50;
        }

        return ADSIZE_728x90;
    }
}
