package com.zenrolio.foundation.android.platform;

/**
 * The environment the application runs in; the last one created is current.
 */
public abstract class AppEnvironment {

    private static AppEnvironment current;

    protected AppEnvironment() {
        current = this;
    }

    public static AppEnvironment getCurrent() {
        return current;
    }

    public abstract boolean isDebug();
}
