/*
 * Turns ad status updates into usage analytics events, naming each event from the status type and
 * whether this listener was built for poststitial or interstitial ads. onStatusUpdate ignores a
 * null type and any type other than received, requesting or failed. A received status is logged
 * twice, first with a "provider" attribute and then without it. Both static log methods share
 * getEventName and look up the usage logger from the PlatformServices singleton on every call.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.platform.PlatformServices;

public class LoggingAdStatusListener implements AdStatusListener {
    private final boolean isPoststitial;

    public LoggingAdStatusListener(boolean isPoststitial) {
        this.isPoststitial = isPoststitial;
    }

    /**
     * Maps a type and placement to a fixed event name, e.g. FAILED with isPoststitial true gives
     * "PoststitialAdsFail"; any other type gets the "Unknown" name, which only the public static
     * methods can reach.
     */
    private static String getEventName(AdStatus.Type statusType, boolean isPoststitial) {
        switch (statusType) {
            case RECEIVED:
                return isPoststitial ? "PoststitialAdsLoad" : "InterstitialAdsLoad";
            case REQUESTING:
                return isPoststitial ? "PoststitialAdsRequest" : "InterstitialAdsRequest";
            case FAILED:
                return isPoststitial ? "PoststitialAdsFail" : "InterstitialAdsFail";
            default:
                return isPoststitial ? "PoststitialUnknown" : "InterstitialUnknown";
        }
    }

    private static UsageLogger getUsageLogger() {
        return PlatformServices.getInstance().getUsageLogger();
    }

    @Override
    public void onStatusUpdate(String provider, AdStatus status) {
        // The status itself must be non-null, since getType is called on it before any check.
        AdStatus.Type type = status.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case RECEIVED:
                // Logged once with the provider, then falls through to the plain event as well
                logInterstitialProviderEvent(type, this.isPoststitial, provider);
            case REQUESTING:
            case FAILED:
                logInterstitialProviderEvent(type, this.isPoststitial);
                return;
            default:
                return;
        }
    }

    /**
     * Public and static, so callers outside the listener can log with an explicit provider value.
     */
    public static void logInterstitialProviderEvent(AdStatus.Type statusType, boolean isPoststitial, String provider) {
        String eventName = getEventName(statusType, isPoststitial);
        getUsageLogger().logEvent(new UsageEvent(eventName, "provider", provider));
    }

    public static void logInterstitialProviderEvent(AdStatus.Type statusType, boolean isPoststitial) {
        String eventName = getEventName(statusType, isPoststitial);
        getUsageLogger().logEvent(new UsageEvent(eventName));
    }
}
