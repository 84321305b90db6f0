/*
 * Persists how many app-open ads have been shown, as an integer counter in the app's shared
 * settings storage.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import com.zenrolio.foundation.app.AppServices

internal class AppOpenAdManagerSettings {

    private val settings
        get() = AppServices.getInstance().settings.storage

    fun getCountOfAppOpenShown() =
        settings.getInt(SETTING_COUNT_OF_APP_OPEN_SHOWN, 0)

    fun notifyAppOpenShown() {
        // An unset key reads as 0, so the first call stores 1.
        val count = settings.getInt(SETTING_COUNT_OF_APP_OPEN_SHOWN, 0)
        settings.setInt(SETTING_COUNT_OF_APP_OPEN_SHOWN, count + 1)
    }

    companion object {

        private const val SETTING_COUNT_OF_APP_OPEN_SHOWN = "app_open_shown_count"
    }
}
