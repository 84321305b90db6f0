package com.zenrolio.foundation.android.platform;

import com.zenrolio.foundation.platform.PlatformServices;

/**
 * The Android application's environment: debug when the platform is in debug mode.
 */
public class AndroidEnvironment extends AppEnvironment {

    @Override
    public boolean isDebug() {
        return PlatformServices.getInstance().isDebugMode();
    }
}
