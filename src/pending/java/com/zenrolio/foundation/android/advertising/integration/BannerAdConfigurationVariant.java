/*
 * Builds the banner mediation configuration for one maximum size and size class by checking each
 * provider flag in AdSettings in a fixed order and appending a unit configuration for each enabled
 * provider. A LEADERBOARD class selects the 728x90 ad unit ids and sizes. For any other class, the
 * fixed-size MoPub premium, MoPub standard, Millennial and Facebook units are added only when a
 * 320x50 ad fits the resolved size. AdMob and Amazon units always take their size from the
 * resolved size instead.
 */
package com.zenrolio.foundation.android.advertising.integration;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.provider.AdHelper;
import com.zenrolio.foundation.geometry.Size;

import java.util.LinkedList;
import java.util.List;

public abstract class BannerAdConfigurationVariant implements IAdConfigurationVariant
{
	  private final AdSettings settings;
	
	public BannerAdConfigurationVariant(AdSettings settings) 
	{
		this.settings = settings;
	}

	@Override
	public AdMediatorConfiguration getAdConfiguration(Size maxAdSize, AdSizeClass sizeClass) 
	{
		List<AdUnitConfiguration> units = new LinkedList<AdUnitConfiguration>();
		// The requested size is resolved against the size class first; the fit test and the AdMob
		// and Amazon sizes all use this result, not maxAdSize.
		Size allowedSize = AdHelper.resolveAdSize(maxAdSize, sizeClass);
		boolean fits320x50 = AdUnitConfiguration.isGoodFit(AdUnitConfiguration.ADSIZE_320x50, allowedSize);
		AdUnitOptions progressiveOptions = new AdUnitOptions(null, 1.0f, 5);
		// Shared by the Millennial and Facebook units; it carries no name and a priority of 0.0,
		// where the other units use 1.0.
		AdUnitOptions optimisticOptions = new AdUnitOptions(null, 0.0f, 5);

		// The in-house unit is 320x50 whatever the fit, and is added only for the BANNER class.
		if (settings.inHouseAdsEnabled() && sizeClass == AdSizeClass.BANNER) {
			units.add(new InHouseAdUnitConfiguration(AdUnitConfiguration.ADSIZE_320x50));
		}
		
		if (settings.supportsAdmobMediation()) {
	        // LEADERBOARD picks the leaderboard unit id; every other size class gets the banner
	        // id.
	        String adMobAdUnitId = sizeClass == AdSizeClass.LEADERBOARD ? settings.getAdMobMediatedLeaderboardAdUnitId() : settings.getAdMobMediatedBannerAdUnitId();
	        units.add(new AdMobBannerAdUnitConfiguration(adMobAdUnitId, AdMobBannerAdUnitConfiguration.createSmartSize(allowedSize), new AdUnitOptions("AdMobWaterfall", 1.0f, 30)));
		}
		if (settings.supportsMopubMediation()) {
	        // MoPub mediation gets priority 0.0 when AdMob mediation is also on and 1.0 when it
	        // runs alone; for example, with both enabled the list holds AdMobWaterfall at 1.0
	        // followed by MoPubWaterfall at 0.0.
	        float mopubUnitPriority = settings.supportsAdmobMediation() ? 0.0f : 1.0f;
	        String mopubAdUnitId = (sizeClass == AdSizeClass.LEADERBOARD) ? settings.getMoPubMediated728x90UnitId() : settings.getMoPubMediated320x50UnitId();
	        MoPubBannerAdUnitConfiguration.AdSize mopubAdSize = (sizeClass == AdSizeClass.LEADERBOARD) ? MoPubBannerAdUnitConfiguration.AdSize.Banner728x90 : MoPubBannerAdUnitConfiguration.AdSize.Banner320x50;
	        units.add(new MoPubBannerAdUnitConfiguration(mopubAdUnitId, mopubAdSize, new AdUnitOptions("MoPubWaterfall", mopubUnitPriority, 30)));
		}

		if (settings.supportsMoPubPremiumAds()) {
			// For a non-leaderboard class whose resolved size cannot hold 320x50, no premium unit
			// is added; the standard, Millennial and Facebook blocks below follow the same rule.
			if (sizeClass == AdSizeClass.LEADERBOARD) {
				units.add(new MoPubBannerAdUnitConfiguration(settings.getMoPubPremium728x90UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90, new AdUnitOptions("MoPubPremium", 1.0f, 5)));
			}
			else if (fits320x50) {
				units.add(new MoPubBannerAdUnitConfiguration(settings.getMoPubPremium320x50UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, new AdUnitOptions("MoPubPremium", 1.0f, 5)));
			}
		}
		
		if (settings.supportsAmazonAds()) {				
			// Amazon chooses its own size from the resolved size, with no size-class or fit check.
			units.add(new AmazonBannerAdUnitConfiguration(settings.getAmazonAdUnitId(), AmazonBannerAdUnitConfiguration.bestSizeFor(allowedSize)));
		}

		if (settings.supportsMopubStandardAds()) {
			if (sizeClass == AdSizeClass.LEADERBOARD) {
				units.add(new MoPubBannerAdUnitConfiguration(settings.getMoPub728x90UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner728x90, new AdUnitOptions("MoPubStandard", 1.0f, 5)));
			}
			else if (fits320x50) {
				units.add(new MoPubBannerAdUnitConfiguration(settings.getMoPub320x50UnitId(), MoPubBannerAdUnitConfiguration.AdSize.Banner320x50, new AdUnitOptions("MoPubStandard", 1.0f, 5)));
			}
		}
		
		if (settings.supportsMillennialAds()) {
			if (sizeClass == AdSizeClass.LEADERBOARD) {
				units.add(new MillennialBannerAdUnitConfiguration(settings.getMillennialSiteId(), settings.getMillennialPlacementId(), MillennialBannerAdUnitConfiguration.AdSize.SIZE_728x90, optimisticOptions));
			}
			else if (fits320x50) {
				units.add(new MillennialBannerAdUnitConfiguration(settings.getMillennialSiteId(), settings.getMillennialPlacementId(), MillennialBannerAdUnitConfiguration.AdSize.SIZE_320x50, optimisticOptions));
			}
		}
		
		if (settings.supportsFacebookAds()) {
			if (sizeClass == AdSizeClass.LEADERBOARD) {
				units.add(new FacebookBannerAdUnitConfiguration(settings.getFacebookAdUnitId(), FacebookBannerAdUnitConfiguration.AdSize.BannerHeight90, optimisticOptions));
			}
			else if (fits320x50) {
				units.add(new FacebookBannerAdUnitConfiguration(settings.getFacebookAdUnitId(), FacebookBannerAdUnitConfiguration.AdSize.BannerHeight50, optimisticOptions));
			}
		}
		
		if (settings.supportsAdmobAds()) {
			// The AdMob fill unit uses its own fill ad unit id with a smart size built from the
			// resolved size.
			units.add(new AdMobBannerAdUnitConfiguration(settings.getAdMobFillAdUnitId(), AdMobBannerAdUnitConfiguration.createSmartSize(allowedSize), new AdUnitOptions("AdMobFill", 1.0f, 5)));
		}

        // If no flag is enabled, the configuration is built from an empty list.
        return new AdMediatorConfiguration(units);
	}
}
