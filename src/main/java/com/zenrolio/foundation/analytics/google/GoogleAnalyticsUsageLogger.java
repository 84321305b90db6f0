/*
 * Turns usage events, timed events, screen views, custom dimensions and exceptions into hits on
 * one Google Analytics Tracker. Every public constructor ends in the private one, which builds the
 * tracker from the config and installs the config's filter when it is non-null. The deprecated
 * constructors take the context from BaseApplication.getInstance() or pass no Application, so
 * automatic activity reports are turned on only when an Application is supplied. Exceptions and
 * errors are sent as non-fatal exception hits carrying stack-trace text, events as event hits and
 * timed events as timing hits.
 */
package com.zenrolio.foundation.analytics.google;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zenrolio.foundation.analytics.BaseUsageLogger;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.EventFilter;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.general.diagnostics.ExceptionUtils;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUsageLogger extends BaseUsageLogger {

    private static final Logger LOG = LogFactory.getLog(GoogleAnalyticsUsageLogger.class.getSimpleName());
    private final Tracker tracker;
    private final GoogleAnalyticsConfig config;

    @Deprecated
    public GoogleAnalyticsUsageLogger(String trackingId, String appName, long sessionTimeout) {
        // logAds is false here, so the config uses ADS_FILTER and ad-category events are dropped.
        this(BaseApplication.getInstance(), new GoogleAnalyticsConfig(trackingId, appName, sessionTimeout, false));
    }

    @Deprecated
    public GoogleAnalyticsUsageLogger(String trackingId, String appName, long sessionTimeout, boolean logAds) {
        this(BaseApplication.getInstance(), new GoogleAnalyticsConfig(trackingId, appName, sessionTimeout, logAds));
    }

    @Deprecated
    public GoogleAnalyticsUsageLogger(Context context, GoogleAnalyticsConfig config) {
        // No Application is passed, so createTracker skips enableAutoActivityReports.
        this(context, null, config);
    }

    public GoogleAnalyticsUsageLogger(Application application, GoogleAnalyticsConfig config) {
        // The same object serves as both the context and the Application that receives automatic
        // activity reports.
        this(application, application, config);
    }

    private GoogleAnalyticsUsageLogger(Context context, Application application, GoogleAnalyticsConfig config) {
        this.config = config;
        tracker = createTracker(context, application, config.getTrackingId(), config.getAppName(), config.getSessionTimeout());
        
        EventFilter filter = config.getFilter();
        // A null filter leaves the filter BaseUsageLogger already had.
        if (filter != null) {
            setFilter(filter);
        }
    }

    @SuppressWarnings("deprecation")
    private static Tracker createTracker(Context context, Application application, String trackingId, String appName, long sessionTimeout) {
        // GoogleAnalytics.getInstance returns a process-wide object, so the log level set next
        // applies to every tracker made from it.
        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);

        ga.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.INFO);

        if (application != null) {
            ga.enableAutoActivityReports(application);
        }

        Tracker tracker = ga.newTracker(trackingId);

        // Turns on automatic screen tracking per activity, advertising-id collection and reporting
        // of uncaught exceptions.
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableExceptionReporting(true);

        // A null or empty name and a timeout of 0 or less leave the tracker's own defaults in
        // place.
        if (appName != null && appName.length() > 0)
            tracker.setAppName(appName);
        if (sessionTimeout > 0)
            tracker.setSessionTimeout(sessionTimeout);

        return tracker;
    }

    /**
     * In this class every exception hit is sent with fatal set to false.
     */
    private void sendException(String description, boolean fatal) {
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(fatal);

        tracker.send(builder.build());
    }

    @Override
    public void logException(Throwable e) {
        sendException(ExceptionUtils.getStackTraceString(e), false);
    }

    @Override
    public void logError(String message, Throwable e) {
        // The message goes on the first line of the description and the stack trace follows it.
        sendException(message + "\n" + ExceptionUtils.getStackTraceString(e), false);
    }

    @Override
    public void logScreenView(String screenName, String campaignParams) {
        // The screen name is set on the tracker itself, so later hits from this tracker carry it
        // as well.
        tracker.setScreenName(screenName);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Campaign parameters are parsed only when the text is non-empty.
        if (!TextUtils.isEmpty(campaignParams)) {
            builder.setCampaignParamsFromUrl(campaignParams);
        }
        tracker.send(builder.build());
    }

    @Override
    public void setCustomDimension2(final String key, final String value) {
        // The key is looked up in the config. For example, after setDimension("plan", 3), a call
        // with "plan" and "pro" sends an event hit with dimension 3 set to "pro". An unmapped key
        // yields 0, and then nothing is sent.
        int dimensionId = config.getDimension(key);
        if (dimensionId > 0) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCustomDimension(dimensionId, value);
            tracker.send(eventBuilder.build());
        }
    }

    @Override
    protected void onEvent(UsageEvent event) {
        String category = event.getCategory();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(event.getAction())
                .setLabel(event.getLabel());

        // The value is set only when present, so an event without one does not send a zero.
        if (event.hasValue()) {
            builder.setValue(event.getValue());
        }

        tracker.send(builder.build());
    }

    @Override
    protected void onEndTimedEvent(UsageEvent event, long timeMs) {
        // The event's action becomes the timing variable, and timeMs is sent as the timing value.
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder()
                .setCategory(event.getCategory()).setVariable(event.getAction())
                .setLabel(event.getLabel()).setValue(timeMs);

        tracker.send(builder.build());
    }

}
