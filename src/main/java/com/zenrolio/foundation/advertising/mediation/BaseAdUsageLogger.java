package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;

/**
 * This provider will log general ad usage statistics.
 *
 * Events created by this logger:
 *
 * BannerAdsRequest - Ad request count
 * BannerAdsLoad - Ad load count
 * BannerAdsDisplay - Ad display count
 * BannerAdsFail - Ad failure count
 * BannerAdsClick - Ad clickthrough count
 *
 * Events with a "provider" parameter carry the ad unit or mediated provider name.
 */
public abstract class BaseAdUsageLogger implements IAdUsageLogger
{
    private static final String AdClicked = "BannerAdsClick";
    private static final String AdDisplayed = "BannerAdsDisplay";
    private static final String AdFailed = "BannerAdsFail";
    private static final String AdLoaded = "BannerAdsLoad";
    private static final String AdRequested = "BannerAdsRequest";

    /**
     * Set when a mediated provider reports RECEIVED, and used once by the next display from the
     * same ad unit.
     */
    private String lastLoadedMediatedAdName;

    private void logBannerProviderEvent(String eventName, String providerName)
    {
        // The "provider" parameter groups counts by ad unit or mediated provider name.
        this.getUsageLogger().logEvent(new UsageEvent(eventName, "provider", providerName));
    }

    private void logBannerProviderEvent(String eventName)
    {
        this.getUsageLogger().logEvent(new UsageEvent(eventName));
    }

    /**
     * Gets the usage logger that we use to record ad usage events.
     * Default implementation is to use the app-wide usage logger.
     */
    public UsageLogger getUsageLogger()
    {
        return BaseApplication.getAnalytics();
    }

    @Override
    public void logAdDisplayed(IAdUnitLogic adUnitLogic)
    {
        // A display is credited to the ad unit, and also to the last mediated provider that
        // loaded, when that provider belongs to this unit.
        String provider = adUnitLogic.getSettingsName();

        if (adUnitLogic.getMediatedAdType() != null)
        {
            // Log the display under the last mediated ad of this unit that loaded an ad.
            if (this.lastLoadedMediatedAdName != null &&
                this.lastLoadedMediatedAdName.startsWith(provider + " ("))
            {
                // Record the display event under the ad unit's own name too
                logBannerProviderEvent(AdDisplayed, provider);
                provider = this.lastLoadedMediatedAdName;
                // Cleared so a later display is not credited to the same load again.
                this.lastLoadedMediatedAdName = null;
            }
        }

        logBannerProviderEvent(AdDisplayed, provider);
    }

    @Override
    public void logAdExpanded(IAdUnitLogic adUnitLogic, String nativeAppScheme)
    {
        String adProvider;

        // Use the part after the last '.' of the scheme if it has one
        if (nativeAppScheme != null && (nativeAppScheme.indexOf('.') != -1))
        {
            // Example: "com.example.app" gives "app". A trailing '.' gives an empty name.
            adProvider = nativeAppScheme.substring(nativeAppScheme.lastIndexOf('.') + 1);
        }
        else
        {
            adProvider = adUnitLogic.getSettingsName();
        }

        logBannerProviderEvent(AdClicked, adProvider);
    }

    @Override
    public void logAdFailed(IAdUnitLogic adUnitLogic, String errorMessage)
    {
        logBannerProviderEvent(AdFailed);
    }

    @Override
    public void logAdLoaded(IAdUnitLogic adUnitLogic, String initializationTag)
    {
        logBannerProviderEvent(AdLoaded, adUnitLogic.getSettingsName());
    }

    @Override
    public void logAdMissedCycle()
    {
        // Default implementation is no-op
    }


    @Override
    public void logAdRequested(IAdUnitLogic adUnitLogic)
    {
        logBannerProviderEvent(AdRequested);
    }

    @Override
    public void logEndInitializeAds()
    {
        // Default implementation is no-op
    }

    /**
     * Send a usage logging event for an internal error.
     * @param errorMessage The error message returned
     * @param ex The captured exception, if available
     */
    @Override
    public void logInternalError(String errorMessage, Throwable ex)
    {
        getUsageLogger().logError(errorMessage, ex);
    }

    @Override
    public void logStartInitializeAds()
    {
        // Default implementation is no-op
    }

    @Override
    public void logUpdateMediatedProviderStatus(String adUnitName, String mediatedProviderId, AdStatus status)
    {
        // Example: unit "Banner1" with provider "X" gives "Banner1 (X)". This is the format
        // logAdDisplayed matches on.
        String providerStatusId = String.format("%s (%s)", adUnitName, mediatedProviderId);

        // Status types other than these three are not logged.
        switch (status.getType())
        {
            case REQUESTING:
                logBannerProviderEvent(AdRequested, providerStatusId);
                break;

            case RECEIVED:
                logBannerProviderEvent(AdLoaded, providerStatusId);
                this.lastLoadedMediatedAdName = providerStatusId;
                break;

            case FAILED:
                logBannerProviderEvent(AdFailed, providerStatusId);
                break;
        }
    }
}
