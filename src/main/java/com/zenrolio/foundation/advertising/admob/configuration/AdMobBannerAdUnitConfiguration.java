/*
 * Describes an adaptive banner served through the mediation layer. It holds a size object from the
 * Google Mobile Ads SDK next to the id and options kept by MediatorAdUnitConfiguration. The
 * reported dp size is read from that object on every call. Each reconfigure method returns a new
 * instance that shares the id and SDK size but carries new options.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider;
import com.zenrolio.foundation.advertising.configuration.MediatorAdUnitConfiguration;
import com.google.android.gms.ads.AdSize;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AdMob")
public class AdMobBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {
    /**
     * There is no null check on this field, so getActualAdSize and optimizedForSpace need a
     * non-null size.
     */
    private final AdSize adSize;

    public AdMobBannerAdUnitConfiguration(String unitId, AdSize adSize, AdUnitOptions options) {
        super(unitId, options);
        this.adSize = adSize;
    }

    /**
     * Reads width and height from the SDK size on each call; a 360 by 56 adaptive banner yields an
     * AdSizeDp of 360x56.
     */
    private AdSizeDp getAdSizeInDp() {
        return new AdSizeDp(adSize.getWidth(), adSize.getHeight());
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return getAdSizeInDp();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public String getId() {
        return "AdMob Adaptive Banner";
    }

    /**
     * The new options come from reconfigureWithSize applied to the dp size this unit already
     * holds; the id and SDK size carry over unchanged.
     */
    @Override
    public AdUnitConfiguration optimizedForSpace(AdSizeDp adSize) {
        AdSizeDp adSizeToTest = getAdSizeInDp();
        return new AdMobBannerAdUnitConfiguration(
                getAdUnitId(), this.adSize, reconfigureWithSize(adSizeToTest));
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String name) {
        AdUnitOptions reconfiguredOptions = new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfiguredOptions);
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

}
