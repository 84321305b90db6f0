/*
 * Default ad network settings in which every id getter returns null and every support check
 * derives from those getters, so a subclass enables a network just by overriding its id getter. No
 * state is stored; each call re-reads the overridable getters.
 */
package com.zenrolio.foundation.android.advertising.integration;

public abstract class AdSettings {
    public String getAmazonAdUnitId() {
        return null;
    }

    public boolean supportsAmazonAds() {
        return getAmazonAdUnitId() != null;
    }

    public String getAdMobMediatedBannerAdUnitId() {
        return null;
    }

    public String getAdMobMediatedLeaderboardAdUnitId() {
        return null;
    }

    public boolean supportsAdmobMediation() {
        return getAdMobMediatedBannerAdUnitId() != null;
    }

    public String getAdMobFillAdUnitId() {
        return null;
    }

    public boolean supportsAdmobAds() {
        return getAdMobFillAdUnitId() != null;
    }

    public String getMillennialSiteId() {
        return null;
    }

    public String getMillennialPlacementId() {
        return null;
    }

    /**
     * The one check that needs two ids: both the site and the placement getters must be non-null.
     */
    public boolean supportsMillennialAds() {
        return getMillennialSiteId() != null && getMillennialPlacementId() != null;
    }

    public String getFacebookAdUnitId() {
        return null;
    }

    public boolean supportsFacebookAds() {
        return getFacebookAdUnitId() != null;
    }

    public String getMoPubMediated320x50UnitId() {
        return null;
    }

    public String getMoPubMediated728x90UnitId() {
        return null;
    }

    /**
     * Like the other single-getter checks, this tests only the 320x50 id, so overriding just the
     * 728x90 id leaves the result false.
     */
    public boolean supportsMopubMediation() {
        return getMoPubMediated320x50UnitId() != null;
    }

    public String getMoPub320x50UnitId() {
        return null;
    }

    public String getMoPub728x90UnitId() {
        return null;
    }

    public boolean supportsMopubStandardAds() {
        return getMoPub320x50UnitId() != null;
    }

    public String getMoPubPremium320x50UnitId() {
        return null;
    }

    public String getMoPubPremium728x90UnitId() {
        return null;
    }

    public boolean supportsMoPubPremiumAds() {
        return getMoPubPremium320x50UnitId() != null;
    }

    public String getRubiconAccountId() {
        return null;
    }

    public String getRubicon320x50UnitId() {
        return null;
    }

    public String getRubicon728x90UnitId() {
        return null;
    }

    /**
     * Only the account id is tested; the unit id getters for either size do not affect the result.
     */
    public boolean supportsRubiconAds() {
        return getRubiconAccountId() != null;
    }

    /**
     * No support check reads this id.
     */
    public String getMobileCoreAdUnitId() {
        return null;
    }

    /**
     * In-house ads stay off unless a subclass returns true.
     */
    public boolean inHouseAdsEnabled() {
        return false;
    }
}
