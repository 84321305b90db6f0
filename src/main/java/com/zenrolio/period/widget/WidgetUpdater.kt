package com.zenrolio.period.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import com.zenrolio.period.widget.countdown.OvulationCountdownWidgetProvider
import com.zenrolio.period.widget.countdown.PeriodCountdownWidgetProvider

/**
 * Refreshes placed home-screen widgets: each provider updates its own placed widgets.
 */
object WidgetUpdater {

    /** Refreshes every widget of the app. */
    fun updateWidgets(context: Context) {
        update(context, PeriodWidgetProvider())
        update(context, PeriodCountdownWidgetProvider())
        update(context, OvulationCountdownWidgetProvider())
    }

    /** A period widget was resized: its strip is drawn again for the new width. */
    fun handleSizeChange(context: Context) {
        update(context, PeriodWidgetProvider())
    }

    private fun update(context: Context, provider: AppWidgetProvider) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, provider.javaClass))
        if (ids.isNotEmpty()) {
            provider.onUpdate(context, manager, ids)
        }
    }
}
