/*
 * Installs itself as the PlatformServices instance through initialize(), after which
 * setUsageLogger can swap the logger that getUsageLogger returns.
 */
package com.zenrolio.foundation.android.platform;

import android.content.pm.ApplicationInfo;

import com.zenrolio.foundation.analytics.DefaultUsageLogger;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.platform.PlatformServices;

/**
 * The platform services on Android: the application's usage logger (a DefaultUsageLogger until
 * one is set) and its debuggable flag.
 */
public class AndroidPlatform extends PlatformServices {

    private UsageLogger usageLogger = new DefaultUsageLogger();

    public static void initialize() {
        setInstance(new AndroidPlatform());
    }

    /**
     * Call only after initialize(): the cast needs the current instance to be an AndroidPlatform.
     */
    public static void setUsageLogger(final UsageLogger logger) {
        ((AndroidPlatform) getInstance()).usageLogger = logger;
    }

    @Override
    public UsageLogger getUsageLogger() {
        return usageLogger;
    }

    @Override
    public boolean isDebugMode() {
        final ApplicationInfo info = BaseApplication.getInstance().getApplicationInfo();
        // A null ApplicationInfo counts as not debuggable; otherwise the manifest's debuggable
        // flag decides.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
