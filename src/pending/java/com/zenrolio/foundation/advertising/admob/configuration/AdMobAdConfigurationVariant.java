/*
 * Assembles the ordered list of ad units for one slot and wraps it, together with the refresh
 * interval, in an AdMediatorConfiguration. When enabled, an in-house unit is added first, for the
 * BANNER size class only. A mediated adaptive banner follows when mediation is supported. With
 * neither condition true the list is empty.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.BannerAdUnitInfo;
import com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.google.android.gms.ads.AdSize;

import java.util.LinkedList;
import java.util.List;

import geometry.AdSizeDp;

import application.ContextProvider;

import display.DisplayUtils;

public class AdMobAdConfigurationVariant implements IAdConfigurationVariant {
    private final BannerAdUnitInfo adUnitInfo;
    private final int adRefreshIntervalSeconds;

    public AdMobAdConfigurationVariant(BannerAdUnitInfo adUnitInfo, int adRefreshIntervalSeconds) {
        this.adUnitInfo = adUnitInfo;
        this.adRefreshIntervalSeconds = adRefreshIntervalSeconds;
    }

    @Override
    public AdMediatorConfiguration getAdConfiguration(AdSizeDp adSize,
                                                      AdSizeClass adSizeClass)
    {
        List<AdUnitConfiguration> adUnits = new LinkedList<>();
        // The in-house unit is added only for BANNER, always at 320x50, and always ahead of any
        // mediated unit.
        if (adUnitInfo.inHouseAdsEnabled() && adSizeClass == AdSizeClass.BANNER) {
            adUnits.add(new InHouseAdUnitConfiguration(AdUnitConfiguration.ADSIZE_320x50));
        }

        if (adUnitInfo.supportsAdmobMediation()) {
            String adMobMediatedAdUnitId;
            // LEADERBOARD takes the leaderboard unit id; every other size class, BANNER included,
            // takes the banner unit id.
            if (adSizeClass == AdSizeClass.LEADERBOARD) {
                adMobMediatedAdUnitId = adUnitInfo.getAdMobMediatedLeaderboardAdUnitId();
            }
            else {
                adMobMediatedAdUnitId = adUnitInfo.getAdMobMediatedBannerAdUnitId();
            }
            // The adaptive size is computed from the display width at call time in the current
            // orientation, so a call made after rotation yields a size for the new width.
            Context context = ContextProvider.getContext();
            AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                    DisplayUtils.pixelsToDp(context.getResources().getDisplayMetrics().widthPixels));
            adUnits.add(new AdMobBannerAdUnitConfiguration(
                    adMobMediatedAdUnitId, adaptiveAdSize, new AdUnitOptions("AdMobWaterfall",
                    1.0f, 30)));
        }

        // When both flags are off, the mediator configuration receives an empty list.
        return new AdMediatorConfiguration(adUnits, adRefreshIntervalSeconds);
    }
}
