/*
 * Ovulation countdown widget provider that turns system widget broadcasts into background work.
 * onUpdate schedules keep-alive work and enqueues a unique one-time
 * OvulationCountdownWidgetUpdateWorker run. Daily-update broadcasts and enable events schedule the
 * daily update, and these events, plus removal, log analytics with the premium status.
 */
package com.zenrolio.period.widget.countdown

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.period.premium.PremiumChecker

import unnamed.BaseCountdownWidgetProvider
import unnamed.WidgetWorkScheduler

class OvulationCountdownWidgetProvider : BaseCountdownWidgetProvider() {

	/**
	 * Name of the keep-alive work; onUpdate passes the same literal directly.
	 */
	@JvmField
	val workName: String = "work_ovulation_countdown_widget_keep_alive"

	override fun getKeepAliveWorkName(): String {
		return workName
	}

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		// Schedule the widget's keep-alive work.
		WidgetWorkScheduler.scheduleKeepAlive(context, "work_ovulation_countdown_widget_keep_alive")

		val updateOneTimeRequest = OneTimeWorkRequest.Builder(OvulationCountdownWidgetUpdateWorker::class.java).apply {
			// Ids are attached only when present; without them, the worker falls back to all of
			// this provider's widgets.
			if (appWidgetIds.isNotEmpty()) {
				setInputData(Data.Builder().putIntArray("appwidget_ids", appWidgetIds).build())
			}
		}.build()

		WorkManager.getInstance(context)
				.enqueueUniqueWork(
						"work_ovulation_countdown_widget_update",
						if (appWidgetIds.isEmpty()) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE,
						updateOneTimeRequest
				)
	}

  override fun onReceive(context: Context, intent: Intent) {
    // The daily-update broadcast schedules the next daily update before the base class handles the
    // intent as usual.
    if (intent.getBooleanExtra("EXTRA_APPWIDGET_DAILY_UPDATE", false)) {
      WidgetWorkScheduler.scheduleDailyUpdate(context)

      BaseApplication.getAnalytics().logEvent(
        UsageEvent("OvCntWidgetOnDateChangeDataUpdate", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
    }
    // The base class still receives every broadcast, including the daily-update one.
    super.onReceive(context, intent)
  }

  /**
   * Runs when the first instance of this widget is added and starts the daily update schedule.
   */
  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    WidgetWorkScheduler.scheduleDailyUpdate(context)

    BaseApplication.getAnalytics().logEvent(
      UsageEvent("OvCntWidgetAdd", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
  }

  /**
   * Runs when the last instance is removed; the event is logged before the base class handles it.
   */
  override fun onDisabled(context: Context) {
    BaseApplication.getAnalytics().logEvent(
      UsageEvent("OvCntWidgetRemove", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
    super.onDisabled(context)
  }

  companion object
}
