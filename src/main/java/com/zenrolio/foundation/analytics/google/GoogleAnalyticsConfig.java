/*
 * Holds the settings a Google Analytics usage logger is built from: tracking id, app name, session
 * timeout, an event filter and an optional map from keys to custom-dimension indexes. Everything
 * except that map is fixed at construction. The map is created on the first setDimension call, and
 * getDimension answers 0 for any key it does not hold.
 */
package com.zenrolio.foundation.analytics.google;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.BaseUsageLogger;
import com.zenrolio.foundation.analytics.EventFilter;
import com.zenrolio.foundation.platform.PlatformServices;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsConfig {

    /**
     * Rejects events whose category starts with "ad" in any case, such as "Ads" or "AdBanner", and
     * records a diagnostic warning; "Video" passes. The category must be non-null, because
     * toLowerCase is called on it.
     */
    public static final EventFilter ADS_FILTER = new EventFilter() {
        @Override
        public boolean accepts(UsageEvent event) {
            String category = event.getCategory();
            if (category.toLowerCase().startsWith("ad")) {
                PlatformServices.getInstance().logDiagnostic("UsageLogging", "Ignored", "Warn","Ignoring " + category + " ad event due to Google Analytics config filter");
                return false;
            }
            return true;
        }
    };
    private final String trackingId;
    private final String appName;
    private final long sessionTimeout;
    private final EventFilter filter;
    /**
     * Stays null until setDimension is first called.
     */
    private Map<String, Integer> eventDimensions;

    @Deprecated
    public GoogleAnalyticsConfig(String trackingId, String appName, long sessionTimeout, boolean logAds) {
        // When logAds is true, every event is accepted. When it is false, ADS_FILTER is used.
        this(trackingId, appName, sessionTimeout, logAds ? BaseUsageLogger.ALLOW_ALL : ADS_FILTER);
    }

    public GoogleAnalyticsConfig(String trackingId, String appName, long sessionTimeout, EventFilter filter) {
        this.trackingId = trackingId;
        this.appName = appName;
        this.sessionTimeout = sessionTimeout;
        this.filter = filter;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getAppName() {
        return appName;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public EventFilter getFilter() {
        return filter;
    }

    /**
     * A later call with the same key replaces the earlier index.
     */
    public void setDimension(String key, int dimension) {
        if (eventDimensions == null) {
            eventDimensions = new HashMap<String, Integer>();
        }
        eventDimensions.put(key, dimension);
    }

    public int getDimension(String key) {
        if (eventDimensions != null && eventDimensions.containsKey(key)) {
            return eventDimensions.get(key);
        }
        // 0 covers both an unknown key and a map that was never created.
        return 0;
    }

}
