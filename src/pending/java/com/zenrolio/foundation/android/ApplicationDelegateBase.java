/*
 * Base Application that wires up process-wide startup in two phases. The constructor publishes the
 * instance, optionally starts method tracing, and creates the exception handler and the lifecycle
 * tracker. onCreate then builds the composite usage logger, ads configuration and
 * ApplicationServices, and ties service start to the app becoming visible. Subclasses supply the
 * startup config and extra usage loggers, and may override the factories and tracing settings.
 * Static accessors expose the constructed instance and a lazily created key-value store, and
 * activity starts made through the application first pass ActivityStartGuard.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.webkit.WebView;

import androidx.core.os.x_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import adssettings.AdsEnvironment;
import adssettings.AdsSettingsProvider;
import adssettings.StartupConfig;
import appcontext.ApplicationHolder;
import appservices.ApplicationServices;
import appservices.ServiceProvider;
import platform.Platform;
import settings.DebugPreferences;
import settings.SettingsSetup;
import storage.KeyValueStorage;
import usage.UsageLogger;
import usagelogging.CompositeUsageLogger;
import usagelogging.DefaultUsageLogger;
import usagelogging.UsageLogging;

/**
 * Provides basic boilerplate for application lifecycle management.
 */
public abstract class ApplicationDelegateBase extends Application {

    /**
     * Set by the constructor and read by getInstance and getSharedServices; holds the most
     * recently constructed delegate.
     */
    private static ApplicationDelegateBase existingInstance;

    private final ExceptionHandler exceptionHandler;
    private final ApplicationLifecycle lifecycle;
    /**
     * Keeps tracing from being started more than once per instance.
     */
    private boolean tracingStarted;

    private ApplicationServices services;

    /**
     * Overridable methods called here, such as isTracingEnabled and createExceptionHandler, run
     * before subclass constructors and field initializers, so overrides must not depend on
     * subclass fields.
     */
    protected ApplicationDelegateBase() {
        ApplicationHolder.setInstance(this);
        startTracing();

        existingInstance = this;
        exceptionHandler = createExceptionHandler();
        lifecycle = new ApplicationLifecycle();
        SettingsSetup.initialize();
        LOG.log("Constructing application");
    }

    private void startTracing() {
        if (isTracingEnabled() && !tracingStarted) {
            tracingStarted = true;
            Debug.startMethodTracing(getTraceFilePath(), getTraceBufferSize());
        }
    }

    public static UsageLogger getConfig() {
        return Platform.getInstance().getUsageLogger();
    }

    private void registerLifecycleObserver() {
        // onStart dereferences services, so this runs only after onCreate assigns them. The
        // registry brings a new observer up to the current state, so onStart can fire at
        // registration if the process is already started.
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                services.onApplicationStart();
            }
        });
    }

    private void setupInitializers() {
        // The default logger comes first, then subclass modules in their returned order; one
        // composite is shared by the exception handler and Platform.
        var initializers = new ArrayList<UsageLogger>();
        initializers.add(new DefaultUsageLogger(this));
        initializers.addAll(createModules());

        var initializer = new CompositeUsageLogger(initializers);
        exceptionHandler.setUsageLogger(initializer);

        Platform.setUsageLogger(initializer);
    }

    public ServiceProvider getServiceProvider() {
        return services;
    }

    protected abstract StartupConfig createStartupConfig();

    /**
     * Appended after the default logger; an empty list leaves only the default one.
     */
    protected abstract List<UsageLogger> createModules();

    public boolean shouldEnableWebDebugging() {
        return false;
    }

    protected ExceptionHandler createExceptionHandler() {
        return new ZenrolioExceptionHandler();
    }

    protected KeyValueStorage createSharedServices() {
        return new DebugPreferences();
    }

    protected ServiceProvider.Factory createServicesFactory() {
        return new ApplicationServices.DefaultFactory();
    }

    public boolean isTracingEnabled() {
        return false;
    }

    protected int getTraceBufferSize() {
        // 64 * 1024 * 1024 = 67,108,864 bytes.
        return 64 * 1024 * 1024;
    }

    protected String getTraceFilePath() {
        return "/sdcard/application.trace";
    }

    @Override
    public void onCreate() {
        LOG.logFormat("OnCreate %d", hashCode());
        super.onCreate();

        UsageLogging.initialize();
        setupInitializers();
        AdsEnvironment.setMainConfig(getAdsMainConfig());
        AdsEnvironment.setExtraConfig(getAdsExtraConfig());

        // Created before registerLifecycleObserver because that observer calls into services.
        services = new ApplicationServices(createSharedServices(), createServicesFactory());

        registerLifecycleObserver();

        services.initialize();
        // The handler receives services only after they are initialized.
        exceptionHandler.setServices(services);

        // Short-circuits: x_2.a is evaluated only in a debug build when web debugging is
        // requested.
        if (Platform.getInstance().isDebug() && shouldEnableWebDebugging() && x_2.a(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        AdsSettingsProvider.initialize(this, createStartupConfig());
    }

    public static KeyValueStorage getSharedServices() {
        // Requires a constructed delegate. It calls createSharedServices on the first call and
        // returns that same object afterwards, rather than reusing the instance passed to
        // ApplicationServices in onCreate.
        if (sharedServices == null) {
            sharedServices = existingInstance.createSharedServices();
        }
        return sharedServices;
    }

    private static KeyValueStorage sharedServices;

    public static ApplicationDelegateBase getInstance() {
        // With no constructed delegate the current process is killed, so callers that continue
        // always see a non-null instance.
        if (existingInstance == null) {
            Process.killProcess(Process.myPid());
        }
        return existingInstance;
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public ApplicationLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void startActivities(Intent[] intents) {
        // When the guard refuses, the start is dropped silently with no exception; all four
        // overloads behave this way.
        if (ActivityStartGuard.getInstance().canStartActivities(intents)) {
            super.startActivities(intents);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (ActivityStartGuard.getInstance().canStartActivity(intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (ActivityStartGuard.getInstance().canStartActivities(intents)) {
            super.startActivities(intents, options);
        }
    }

    @Override
    public void startActivity(Intent intent, android.os.Bundle options) {
        if (ActivityStartGuard.getInstance().canStartActivity(intent)) {
            super.startActivity(intent, options);
        }
    }
}
