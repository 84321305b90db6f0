package com.zenrolio.foundation.app;

import storage.KeyValueStorage;

/**
 * The application's services; the last one created is the instance.
 */
public abstract class AppServices {

    /** The application's settings. */
    public interface Settings {
        KeyValueStorage getStorage();
    }

    private static AppServices instance;

    protected AppServices() {
        instance = this;
    }

    public static AppServices getInstance() {
        return instance;
    }

    public abstract Settings getSettings();
}
