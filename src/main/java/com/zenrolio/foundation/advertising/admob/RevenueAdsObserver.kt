/*
 * Process-wide registry that passes each revenue event to every listener currently added.
 */
package com.zenrolio.foundation.advertising.admob

object RevenueAdsObserver {

    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private val revenueEventListeners = mutableListOf<OnAdsRevenueEventListener>()

    fun addRevenueEventListener(statusUpdater: OnAdsRevenueEventListener) {
        revenueEventListeners.add(statusUpdater)
    }

    fun onRevenueEvent(revenueData: AdsRevenueData) {
        revenueEventListeners.forEach {
            it.onRevenueEvent(revenueData)
        }
    }

    /**
     * Removes only the first matching entry, and a listener that is not present is ignored.
     */
    fun removeRevenueEventListener(statusUpdater: OnAdsRevenueEventListener) {
        revenueEventListeners.remove(statusUpdater)
    }
}
