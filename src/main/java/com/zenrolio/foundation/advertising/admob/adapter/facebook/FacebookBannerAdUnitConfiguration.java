/*
 * Describes one provider's banner ad unit by pairing the unit id and options, kept by the base
 * class, with a fixed AdSize value. That enum value sets both the dp size reported to callers and
 * the label returned by getId. Reconfiguring builds a new instance rather than changing this one,
 * so the size never changes after construction.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider;

import geometry.AdSizeDp;

@AdUnitProvider(name = "Facebook")
public class FacebookBannerAdUnitConfiguration extends AdUnitConfiguration {
    /**
     * Never null: the constructor checks it before assigning.
     */
    private final AdSize adSize;

    public FacebookBannerAdUnitConfiguration(String unitId, AdSize adSize) {
        this(unitId, adSize, AdUnitOptions.Default);
    }
    public FacebookBannerAdUnitConfiguration(String unitId, AdSize adSize, AdUnitOptions options) {
        super(unitId, options);
        // A null size is refused here, so the switch in getAdSizeInDp and the comparisons in getId
        // never see null.
        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        this.adSize = adSize;
    }

    /**
     * Banner320x50 and BannerHeight50 both map to the 320x50 constant, and BannerHeight90 maps to
     * 600x90. BannerInterstitial falls to default, so getActualAdSize returns null for it.
     */
    private AdSizeDp getAdSizeInDp() {
        switch(adSize) {
            case Banner320x50:
                return ADSIZE_320x50;
            case BannerHeight50:
                return ADSIZE_320x50;
            case BannerHeight90:
                return ADSIZE_600x90;
            default:
                return null;
        }
    }

    /**
     * Chooses by height only and ignores the width. An available space of 728x90 gives
     * BannerHeight90, while 320x89.9 gives BannerHeight50. Banner320x50 is never returned, and
     * adSize must be non-null.
     */
    public static AdSize selectBestSize(AdSizeDp adSize) {
        if (adSize.height >= 90f)  {
            return AdSize.BannerHeight90;
        }
        return AdSize.BannerHeight50;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return getAdSizeInDp();
    }

    public enum AdSize {
        Banner320x50,
        BannerHeight50,
        BannerHeight90,
        BannerInterstitial,
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Each of the four enum values has its own label, so the final fallback is reached only by a
     * value added to the enum later.
     */
    @Override
    public String getId() {
        if (adSize == AdSize.Banner320x50) {
            return "Facebook ad 320x50";
        }
        if (adSize == AdSize.BannerHeight50) {
            return "Facebook ad Height 50";
        }
        if (adSize == AdSize.BannerHeight90) {
            return "Facebook ad Height 90";
        }
        if (adSize == AdSize.BannerInterstitial) {
            return "Facebook ad Interstitial";
        }
        return "Facebook Unknown";
    }

    /**
     * Keeps the id and size and replaces only the options, which the base class derives from the
     * new show rate and soft timeout.
     */
    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return new FacebookBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }
}
