/*
 * Application entry point. onCreate records the start time, then creates the AndroidAppServices
 * that the static getters return, registers ad providers through the registry's deferred
 * initialization, initializes promotions and starts billing. createAnalytics returns an
 * AsyncUsageLogger that builds its Google Analytics, Crashlytics and default loggers on request.
 * Feedback and rating configs are delegated to their providers.
 */
package com.zenrolio.period;

import android.content.Context;

import com.zenrolio.foundation.analytics.AsyncUsageLogger;
import com.zenrolio.foundation.analytics.CompositeUsageLogger;
import com.zenrolio.foundation.analytics.DefaultUsageLogger;
import com.zenrolio.foundation.analytics.LoggerFactory;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.analytics.crashlytics.CrashlyticsUsageLogger;
import com.zenrolio.foundation.analytics.google.GoogleAnalyticsConfig;
import com.zenrolio.foundation.analytics.google.GoogleAnalyticsUsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.foundation.android.app.AndroidAppServices;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig;
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig;
import com.zenrolio.foundation.android.startup.StartupPerformance;
import com.zenrolio.foundation.app.AppServices;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.period.ads.ProviderRegistry;
import com.zenrolio.period.promo.PromoInitializer;
import com.zenrolio.period.settings.PeriodAnalyticsSettings;
import com.lbrc.PeriodCalendar.R;

import config.FeedbackConfigProvider;
import config.RatingConfigProvider;
import storage.KeyValueStorage;
import unnamed.BillingManager;
import unnamed.InteractionConfigProvider;

/**
 * Application instance.
 */
public class PeriodApplication extends BaseApplication implements InteractionConfigProvider {
    private static AppServices appServices;

    private static final Logger log = LogFactory.getLog("PeriodApplication");

    private static int[] notificationIcons = new int[] {
            R.drawable.ic_notification_discreet,
            R.drawable.ic_notification_personal,
            R.drawable.ic_stat_period_notification,
            R.raw.reminder1
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Placed right after super.onCreate so the startup timing covers all service creation
        // below.
        StartupPerformance.recordStartTime();

        // Create the services.
        notificationIcons = null;
        // Must run before any call to getAppServices or getSettingsStorage, which read this static
        // field.
        appServices = new AndroidAppServices();

        // Initialize ad provider registry.
        final Context context = this;
        // The Runnable is handed to the registry, which decides when provider registration runs;
        // the context is captured as a final local for the anonymous class.
        AdProviderRegistry.runThenInitialize(this, new Runnable() {
            @Override
            public void run() {

                ProviderRegistry.registerAvailableProviders(context);
            }
        });

        PromoInitializer.initialize(this);

        // Billing answers what is paid in every process, also where only a widget runs.
        BillingManager.getInstance().start(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected UsageLogger createAnalytics() {
        final PeriodApplication context = this;
        // The loggers are built inside getLogger rather than here; AsyncUsageLogger decides when
        // to ask the factory.
        return new AsyncUsageLogger(new LoggerFactory() {
            @Override
            public UsageLogger getLogger() {
                GoogleAnalyticsConfig config = new GoogleAnalyticsConfig(PeriodAnalyticsSettings.getTrackingId(), PeriodAnalyticsSettings.getAppName(), PeriodAnalyticsSettings.getSessionTimeout(), true);
                // Names custom dimensions 1 and 2 for the Google Analytics config.
                config.setDimension("UserType", 1);
                config.setDimension("UxType", 2);

                // Combines the three loggers into one UsageLogger.
                return new CompositeUsageLogger(
                        new GoogleAnalyticsUsageLogger(context, config),
                        new CrashlyticsUsageLogger(PeriodApplication.getInstance()),
                        new DefaultUsageLogger()
                );
            }
        });
    }

    /**
     * Gets the application services.
     *
     * @return The application services.
     */
    public static AppServices getAppServices() {

        return appServices;
    }

    /**
     * Gets the settings storage of the application services.
     */
    public static KeyValueStorage getSettingsStorage() {
        // Throws NullPointerException if called before onCreate has set appServices.
        return appServices.getSettings().getStorage();
    }

    /**
     * The feedback screen's config when it is started without one.
     */
    @Override
    public FeedbackConfig createFeedbackConfig() {
        return FeedbackConfigProvider.create(this);
    }

    /**
     * The rating screen's config when it is started without one.
     */
    @Override
    public RatingConfig createRatingConfig() {
        return RatingConfigProvider.create(this);
    }
}
