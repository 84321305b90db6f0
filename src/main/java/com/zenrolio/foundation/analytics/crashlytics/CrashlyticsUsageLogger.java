/*
 * Sends session state, exceptions, error messages and user-activity lines to Crashlytics, and does
 * nothing with regular or timed usage events. The first instance created in the process starts
 * Fabric and registers one application lifecycle observer; on each lifecycle change that observer
 * records visibility, foreground state and locale as session keys and logs the event as user
 * activity. The constructor then installs the DENY_ALL filter.
 */
package com.zenrolio.foundation.analytics.crashlytics;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.zenrolio.foundation.analytics.BaseUsageLogger;
import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.platform.PlatformServices;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class CrashlyticsUsageLogger extends BaseUsageLogger {
    /**
     * Shared by all instances, so Fabric setup and the observer registration happen only on the
     * first constructor call in the process.
     */
    static private boolean initialized = false;

    public CrashlyticsUsageLogger(Context context) {
        if (!initialized) {
            Fabric.with(context, new Crashlytics());
            BaseApplication.getInstance().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    // Looks the logger up on each event instead of using this instance, so the
                    // values reach whichever usage logger PlatformServices holds at that moment.
                    UsageLogger usageLogger = PlatformServices.getInstance().getUsageLogger();
                    final boolean visible = BaseApplication.getInstance().getLifecycle().isVisible();
                    final boolean foreground = BaseApplication.getInstance().getLifecycle().isInForeground();
                    usageLogger.logSessionState("appVisible", visible);
                    usageLogger.logSessionState("appForeground", foreground);
                    usageLogger.logSessionState("locale", Locale.getDefault().toString());
                    usageLogger.logUserActivity("Application lifecycle: " + event);
                }
            });
            initialized = true;
        }
        setFilter(DENY_ALL);
    }

    @Override
    public void logSessionState(String key, Object value) {
        // Crashlytics keys take strings, so a null value is stored as the text "(null)" rather
        // than failing on toString.
        Crashlytics.setString(key, value == null ? "(null)" : value.toString());
    }

    @Override
    public void logException(Throwable e) {
        Crashlytics.logException(e);
    }

    @Override
    public void logError(String message, Throwable e) {
        // The message is logged first so it appears in the Crashlytics log ahead of the exception
        // report.
        Crashlytics.log(message);
        logException(e);
    }

    @Override
    public void logUserActivity(String message) {
        Crashlytics.log(message);
    }

    /**
     * Left empty: regular usage events are not forwarded to Crashlytics.
     */
    @Override
    protected void onEvent(UsageEvent event) {

    }

    @Override
    protected void onEndTimedEvent(UsageEvent event, long timeMs) {

    }
}
