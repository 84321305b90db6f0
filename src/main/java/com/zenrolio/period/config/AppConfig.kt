package com.zenrolio.period.config

import com.zenrolio.foundation.android.platform.AppEnvironment

/**
 * Build facts of the app.
 */
object AppConfig {

    /** A release build: the platform is not in debug mode. */
    @JvmStatic
    fun isRelease(): Boolean = !AppEnvironment.getCurrent().isDebug()
}
