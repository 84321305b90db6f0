/*
 * Gates app-open cross-promo shows and tracks which apps were already promoted, keeping all state
 * in AppSettings keys.
 * shouldShow needs at least four sessions, a nonzero activity count and enough activities since
 * the last show, and notifyAppWasPromoted records that show. Random selection picks from apps in
 * the current priority group that carry no promoted flag.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen

import android.content.Context
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo
import unnamed.AppRegistry
import unnamed.AppSettings
import unnamed.CrossPromoState
import unnamed.UsageCounters

class AppOpenRemoteCrossPromoShowLogic {

    companion object {
        private const val SETTING_PRIORITY_GROUP = "app_open_priority_group"
        private const val SETTING_APP_WAS_PROMOTED_PREFIX = "app_open_promoted_"
        private const val SETTINGS_LAST_APP_OPEN_SHOW_COUNTER = "last_app_open_show_counter"
        private const val MIN_SESSIONS_NUMBER = 4
        private const val MIN_APP_OPEN_SHOW_THRESHOLD = 2
    }

    private val settings = AppSettings()

    private fun appWasPromoted(appId: String): Boolean {
        return settings.getBoolean("${SETTING_APP_WAS_PROMOTED_PREFIX}$appId", false)
    }

    /**
     * Stamps the current activity count, which shouldShow measures its gap from, then flags this
     * app so selectRandomAppToPromote skips it until the flags are cleared.
     */
    fun notifyAppWasPromoted(appId: String) {
        settings.putInt(SETTINGS_LAST_APP_OPEN_SHOW_COUNTER, UsageCounters.activity.getCount())
        settings.putBoolean("${SETTING_APP_WAS_PROMOTED_PREFIX}$appId", true)
    }

    fun shouldShow(): Boolean {
        val sessionNumber: Int = AppRegistry.getInstance().sessionCounter?.sessionCount ?: 0
        if (sessionNumber < MIN_SESSIONS_NUMBER) {
            return false
        }

        val activityCounter = UsageCounters.activity.getCount()

        if (activityCounter == 0) {
            return false
        }

        // A stored zero means no show was recorded, so the spacing check is skipped. Example:
        // activity 10 and last 9 give a gap of 1, below 2, so nothing shows; last 8 passes.
        val lastAppOpenShownCounter = settings.getInt(SETTINGS_LAST_APP_OPEN_SHOW_COUNTER, 0)

        if (lastAppOpenShownCounter > 0 && activityCounter - lastAppOpenShownCounter < MIN_APP_OPEN_SHOW_THRESHOLD) {
            return false
        }

        return true
    }

    fun selectAppToShow(context: Context): CrossPromoAppOpenInfo? {
        val payload = CrossPromoState.payload ?: return null
        // High-priority apps come first, then the current group; once that group is used up, the
        // promoted flags are cleared and the other group is tried.
        return selectRandomAppToPromote(payload, CrossPromoAppOpenPriority.High)
            ?: selectRandomAppToPromote(payload, getNextPriorityGroup())
            ?: run {
                clearAllAppWasPromoted(payload.map { it.appId })
                selectRandomAppToPromote(payload, CrossPromoAppOpenPriority.High)
                    ?: selectRandomAppToPromote(payload, getNextPriorityGroup())
            }
    }

    private fun getNextPriorityGroup(): CrossPromoAppOpenPriority {
        val priorityInt = settings.getInt(SETTING_PRIORITY_GROUP, 0)
        return if (priorityInt == 0) {
            CrossPromoAppOpenPriority.Medium
        } else {
            CrossPromoAppOpenPriority.Low
        }
    }

    /**
     * Flips the stored group between 0 and 1, so getNextPriorityGroup alternates between Medium
     * and Low, then drops each given app's promoted flag.
     */
    private fun clearAllAppWasPromoted(appIds: List<String>) {
        val priorityInt = settings.getInt(SETTING_PRIORITY_GROUP, 0)
        if (priorityInt == 0) {
            settings.putInt(SETTING_PRIORITY_GROUP, 1)
        } else {
            settings.putInt(SETTING_PRIORITY_GROUP, 0)
        }
        appIds.forEach {
            settings.remove("$SETTING_APP_WAS_PROMOTED_PREFIX$it")
        }
    }

    private fun selectRandomAppToPromote(
        appsList: List<CrossPromoAppOpenInfo>,
        priority: CrossPromoAppOpenPriority
    ): CrossPromoAppOpenInfo? {
        return appsList
            .filter { it.priority == priority.value }
            .filter { !appWasPromoted(it.appId) }
            .randomOrNull()
    }
}
