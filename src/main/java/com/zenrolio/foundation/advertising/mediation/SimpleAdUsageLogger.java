package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.android.BaseApplication;

import unnamed.AdsInitialization;

/**
 *  This class extends BaseAdUsageLogger and also logs the time until the first banner ad is displayed.
 */
public class SimpleAdUsageLogger extends BaseAdUsageLogger
{
    /**
     * Static, so the first-ad timing is logged at most once per process, across all instances.
     */
    private static boolean firstAdLoadedEventLogged;

    private long startAdRequestTime;

    /**
     * Return true if we are logging for the InHouse ad unit
     * @param adUnitLogic The AdUnitLogic to check
     * @return true if we are logging for the InHouse ad unit
     */
    private boolean isInHouseAdUnit(IAdUnitLogic adUnitLogic)
    {
        // A null unit counts as not InHouse.
        String providerName = adUnitLogic == null ? "" : adUnitLogic.getAdUnitId();
        return "InHouse".equals(providerName);
    }

    /**
     * @see BaseAdUsageLogger#logAdDisplayed(IAdUnitLogic)
     * Also logs the time to the first displayed ad once.
     */
    @Override
    public void logAdDisplayed(IAdUnitLogic adUnitLogic)
    {
        super.logAdDisplayed(adUnitLogic);
        if (this.isInHouseAdUnit(adUnitLogic))
        {
            // InHouse ads are not timed.
            return;
        }

        if (!firstAdLoadedEventLogged)
        {
            firstAdLoadedEventLogged = true;
            // If no request was timed first, startAdRequestTime is 0 and this value is the current
            // epoch time, not a duration.
            long loadTime = System.currentTimeMillis() - this.startAdRequestTime;

            BaseApplication.getAnalytics().logEvent(new UsageEvent("FirstBannerAdsLoadTime", "timeRange", AdsInitialization.timeRangeOf(loadTime)));
        }
    }

    /**
     * @see BaseAdUsageLogger#logAdRequested(IAdUnitLogic)
     * Also records when the first ad was requested.
     *
     */
    @Override
    public void logAdRequested(IAdUnitLogic adUnitLogic)
    {
        super.logAdRequested(adUnitLogic);
        if (this.isInHouseAdUnit(adUnitLogic))
        {
            // InHouse ads are not timed.
            return;
        }

        // Only the first non-InHouse request sets the start time.
        if (!firstAdLoadedEventLogged && this.startAdRequestTime == 0)
        {
            this.startAdRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops the first ad load time from being logged.
     */
    @Override
    public void pause()
    {
        // After any pause, time-to-first-ad is never logged, even after resume, because the flag
        // is shared process-wide.
        firstAdLoadedEventLogged = true;
    }
}
