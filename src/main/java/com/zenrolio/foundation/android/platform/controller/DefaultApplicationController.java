package com.zenrolio.foundation.android.platform.controller;

import com.zenrolio.foundation.android.platform.AppEnvironment;
import com.zenrolio.foundation.platform.PlatformServices;

/**
 * Marks the application as started in its usage log, and logs the crash state before an
 * unhandled exception ends the process.
 */
public class DefaultApplicationController implements ApplicationController {

    public static class DefaultFactory implements Factory {
    }

    private final AppEnvironment environment;

    public DefaultApplicationController(final AppEnvironment environment, final Factory factory) {
        this.environment = environment;
    }

    @Override
    public void start() {
        PlatformServices.getInstance().getUsageLogger().logSessionState("debug", environment.isDebug());
    }

    @Override
    public void onUnhandledException() {
        PlatformServices.getInstance().getUsageLogger().logSessionState("crashed", true);
    }
}
