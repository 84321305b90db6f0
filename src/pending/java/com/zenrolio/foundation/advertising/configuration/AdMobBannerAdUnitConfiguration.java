/*
 * Describes an AdMob banner ad unit by its ad unit id, a fixed or smart dp size and shared
 * options. Each reconfigure method returns a new instance with the same id and size, so an
 * instance is not changed after construction. The nested AdSize class has private constructors, so
 * its instances come only from its three standard constants or from createSmartSize. getId tells
 * them apart by reference first and then by the smart flag.
 */
package com.zenrolio.foundation.advertising.configuration;

import w7.DpSize;

@AdUnitProvider(name = "AdMob")
public class AdMobBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {
    /**
     * Either one of the shared standard constants or a smart size; set once in the constructor.
     */
    private final AdSize adSize;

    public static AdSize createSmartSize(DpSize sizeInDp) {
        // Fractional dp values are truncated by the int cast: 320.7 by 50.2 becomes 320 by 50, and
        // the result is marked smart.
        return new AdSize((int) (sizeInDp.width), (int) (sizeInDp.height), true);
    }

    private DpSize getAdSizeInDp() {
        return new DpSize(adSize.getWidth(), adSize.getHeight());
    }

    @Override
    public DpSize getActualAdSize() {
        return getAdSizeInDp();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public String getId() {
        // Compared by reference, so only the shared constants match these branches; a size from
        // createSmartSize falls through to the smart check.
        if (adSize == AdSize.BannerAd320x50)
            return "AdMob Banner";
        if (adSize == AdSize.BannerAd468x60)
            return "AdMob IAB Banner";
        if (adSize == AdSize.BannerAd728x90)
            return "AdMob IAB Leaderboard";
        if (adSize.isSmart())
            return "AdMob Smart Banner";

        return "AdMob Unknown";
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(DpSize availableSpace) {
        DpSize adSizeInDp = getAdSizeInDp();
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithSize(adSizeInDp));
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String adUnitName) {
        // Copies show rate, soft timeout and fixed size from the current options, changing only
        // the name.
        AdUnitOptions options = new AdUnitOptions(adUnitName, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, options);
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {
        // Uses the default options.
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {
        super(adUnitId, options);
        this.adSize = adSize;
    }

    public static class AdSize {
        public static final AdSize BannerAd320x50 = new AdSize(320, 50);
        public static final AdSize BannerAd468x60 = new AdSize(468, 60);
        public static final AdSize BannerAd728x90 = new AdSize(728, 90);
        private final int width;
        private final int height;
        /**
         * True only for sizes built by createSmartSize.
         */
        private final boolean smart;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public boolean isSmart() {
            return smart;
        }

        private AdSize(int width, int height) {
            this(width, height, false);
        }

        private AdSize(int width, int height, boolean smart) {
            this.width = width;
            this.height = height;
            this.smart = smart;
        }
    }
}
