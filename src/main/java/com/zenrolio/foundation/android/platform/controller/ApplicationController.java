package com.zenrolio.foundation.android.platform.controller;

import crash.CrashHandler;

/**
 * Runs the application once it is created, and is the fallback for unhandled exceptions.
 */
public interface ApplicationController extends CrashHandler {

    interface Factory {
    }

    void start();
}
