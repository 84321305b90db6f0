/*
 * Runs the period countdown app widget. Each widget update schedules the daily keep-alive work and
 * queues a one-time PeriodCountdownWidgetUpdateWorker under a fixed unique name. A broadcast
 * carrying the daily-update extra refreshes all widgets through WidgetUpdater. Adding the
 * first widget, removing the last one, and each daily refresh log an analytics event with the
 * current premium state.
 */
package com.zenrolio.period.widget.countdown

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.period.premium.PremiumChecker
import com.zenrolio.period.widget.WidgetUpdater

import unnamed.BaseCountdownWidgetProvider
import unnamed.OstrichWidgetHelper

class PeriodCountdownWidgetProvider : BaseCountdownWidgetProvider() {
    @JvmField
    val keepAliveWorkName = "work_period_countdown_widget_keep_alive"

    override fun getKeepAliveWorkName(): String {
        return keepAliveWorkName
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The daily-update extra is checked before the default dispatch. A plain update broadcast
        // therefore skips the refresh and the event.
        if (intent.getBooleanExtra("EXTRA_APPWIDGET_DAILY_UPDATE", false)) {
            WidgetUpdater.updateWidgets(context)
            BaseApplication.getAnalytics().logEvent(
                UsageEvent("PCntWidgetOnDateChangeDataUpdate", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
        }
        // Called last, so the base class still routes standard widget broadcasts, such as updates,
        // to the callbacks below.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Re-scheduling on every update keeps the daily refresh registered under
        // keepAliveWorkName.
        OstrichWidgetHelper.scheduleDailyUpdate(context, keepAliveWorkName)
        val worker = OneTimeWorkRequestBuilder<PeriodCountdownWidgetUpdateWorker>()
        // Widget ids are attached only when there are any; otherwise the worker starts with no
        // input data.
        if (appWidgetIds.isNotEmpty()) {
            worker.setInputData(
                Data.Builder()
                    .putIntArray("appwidget_ids", appWidgetIds)
                    .build()
            )
        }
        val workBuilder = worker.build()
        // Both branches share one unique work name, so at most one update for this widget kind is
        // pending at a time.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "work_period_countdown_widget_update",
            if (appWidgetIds.isNotEmpty()) {
                // A request with ids cancels and replaces any pending one, so the latest ids are
                // used. A request with no ids keeps an existing request instead.
                ExistingWorkPolicy.REPLACE
            } else ExistingWorkPolicy.KEEP,
            workBuilder
        )
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // Refreshes all widgets as soon as the first one is placed, then logs the add event.
        WidgetUpdater.updateWidgets(context)
        BaseApplication.getAnalytics().logEvent(
            UsageEvent("PCntWidgetAdd", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
    }

    override fun onDisabled(context: Context) {
        BaseApplication.getAnalytics().logEvent(
            UsageEvent("PCntWidgetRemove", "isPremiumActive", PremiumChecker.isPremiumActive().toString()))
        // The remove event is logged before the base class handles the disable.
        super.onDisabled(context)
    }

    companion object
}
