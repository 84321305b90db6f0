/*
 * Base Application for apps built on this platform. The constructor publishes the instance as a
 * static singleton, creates the exception handler and lifecycle, and initializes AndroidPlatform.
 * onCreate creates the subclass's usage logger first, so the platform and exception handler can
 * report from then on. It then counts the session, sets up AppMarket and the launch-intent filter,
 * and starts the application controller, which afterwards becomes the crash handler. Every
 * activity start made through the application context must pass UnwantedStartActivityDetector.
 * Subclasses must supply createAnalytics and may override createExceptionHandler,
 * createControllerFactory and isTracingEnabled.
 */
package com.zenrolio.foundation.android;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.webkit.WebView;

import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.market.AppMarket;
import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.platform.AndroidPlatform;
import com.zenrolio.foundation.android.platform.controller.ApplicationController;
import com.zenrolio.foundation.android.platform.controller.DefaultApplicationController;
import com.zenrolio.foundation.general.ObjectUtils;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.platform.PlatformServices;

import java.util.LinkedList;
import java.util.List;

import unnamed.SessionCounter;

public abstract class BaseApplication extends Application {

    /**
     * Listeners told about low memory and configuration changes, each time after the framework's
     * own handling.
     */
    private final List<ComponentCallbacks> componentCallbacks = new LinkedList<ComponentCallbacks>();
    private static BaseApplication instance;
    /**
     * Static, assigned in the constructor and named after the concrete subclass.
     */
    private static Logger LOG;

    private boolean tracingStarted;
    private ExceptionHandler exceptionHandler;
    private DefaultApplicationController applicationController;
    private final ApplicationLifecycle lifecycle;

    protected BaseApplication() {
        // Runs before anything else and calls the overridable isTracingEnabled from the
        // constructor, before any subclass field is initialized.
        startTracing();
        // Set early so code running during startup, such as CrashlyticsUsageLogger's constructor,
        // can reach getInstance.
        instance = this;
        exceptionHandler = createExceptionHandler();
        lifecycle = new ApplicationLifecycle();
        LOG = LogFactory.getLog(getClass().getSimpleName());
        AndroidPlatform.initialize();

        LOG.info("Constructing application", new Object[0]);
    }

    /**
     * Returns null until an application object has been constructed.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static UsageLogger getAnalytics() {
        return PlatformServices.getInstance().getUsageLogger();
    }

    /**
     * Null until onCreate has run.
     */
    public ApplicationController getApplicationController() {
        return applicationController;
    }

    protected ApplicationController.Factory createControllerFactory() {
        return new DefaultApplicationController.DefaultFactory();
    }

    @Override
    public void onCreate() {
        LOG.verbose("OnCreate %d", hashCode());

        // Analytics comes before super.onCreate and the other setup steps. Loggers built here may
        // use getLifecycle, which the constructor already created.
        final UsageLogger analytics = createAnalytics();
        AndroidPlatform.setUsageLogger(analytics);
        // From here on the exception handler reports to the same logger the platform uses.
        exceptionHandler.setLogger(analytics);

        super.onCreate();
        LOG.debug("OnCreate Completed %d", hashCode());
        // Each start of the app's process is one session; the rating, app-open and cross-promo rules read the count.
        new SessionCounter(this).increment();

        AppMarket.setVersionName(getVersionName());
        AppMarket.setPackageName(getAppPackageName());

        // Allow starts that match the application's own launch intent
        UnwantedStartActivityDetector.getInstance().addFilter(new IntentWhitelistFilter() {
            @Override
            public boolean shouldAllow(Intent intent) {
                // The launch intent is looked up on every check. A package with no launch intent
                // gets null, and then this filter rejects everything.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // Both action and component must match. ObjectUtils.areEqual is used for the
                // comparison instead of calling equals directly on a value that may be null.
                return launchIntent != null
                        && ObjectUtils.areEqual(intent.getAction(), launchIntent.getAction())
                        && ObjectUtils.areEqual(intent.getComponent(), launchIntent.getComponent());
            }
        });

        // The controller is built only after analytics and the session count are in place.
        applicationController = new DefaultApplicationController(new AndroidEnvironment(), createControllerFactory());
        applicationController.start();

        // The crash handler is set only after the controller has started.
        exceptionHandler.setCrashHandler(applicationController);

        // WebView debugging is enabled only in debug mode and only on KitKat or later, the first
        // level that has this method.
        if (PlatformServices.getInstance().isDebugMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    protected abstract UsageLogger createAnalytics();

    protected ExceptionHandler createExceptionHandler() {
        return new ExceptionHandler();
    }

    /** Lets the app's own start of this intent pass the unwanted-start check. */
    public void registerInternalIntent(Intent intent) {
        // Marks the intent so the detector lets it through; see allowStart.
        UnwantedStartActivityDetector.getInstance().allowStart(intent);
    }

    public LaunchInfo getLaunchInfo() {
        // A new LaunchInfo is built on each call.
        return new LaunchInfo(this);
    }

    /**
     * Called when the user clicks an in-app message; subclasses react to it.
     */
    public void notifyMessageClicked() {
        LOG.debug("In-app message clicked");
    }

    public ApplicationLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onLowMemory() {
        LOG.debug("OnLowMemory %d", hashCode());

        super.onLowMemory();
        for (ComponentCallbacks cc : componentCallbacks) {
            cc.onLowMemory();
        }

    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ComponentCallbacks cc : componentCallbacks) {
            cc.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        LOG.verbose("OnTerminate %d", hashCode());

        super.onTerminate();
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getVersionName() {
        // When package info cannot be read, the fallback PackageInfo has no versionName, so this
        // returns null.
        return getPackageInfo().versionName;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected String getAppPackageName() {
        return getPackageName();
    }

    private PackageInfo getPackageInfo() {
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = new PackageInfo();
        }
        return pi;
    }

    @Override
    public void startActivities(Intent[] intents) {
        // If any intent in the array is blocked, none is started and the call returns without an
        // error.
        if (UnwantedStartActivityDetector.getInstance().areStartsAllowed(intents)) {
            super.startActivities(intents);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A blocked start is dropped without throwing; the detector logs it.
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (UnwantedStartActivityDetector.getInstance().areStartsAllowed(intents)) {
            super.startActivities(intents, options);
        }
    }

    public boolean isTracingEnabled() {
        // Runs from the base constructor, so an override must not depend on subclass fields.
        return false;
    }

    private void startTracing() {
        if (isTracingEnabled() && !tracingStarted) {
            tracingStarted = true;
            // Trace buffer of 64 × 1024 × 1024 = 67,108,864 bytes.
            Debug.startMethodTracing("/sdcard/application.trace", 64 * 1024 * 1024);
        }
    }
}
