/*
 * Supplies the period countdown widget's day count, accent color, header text, provider class and
 * unique work name as overrides of BaseCountdownWidgetUpdateWorker. The count is the days to the
 * next period from DayInfoFactory's model for today.
 */
package com.zenrolio.period.widget.countdown

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.work.WorkerParameters

import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings
import com.lbrc.PeriodCalendar.R

import com.zenrolio.period.widget.helpers.CalendarHelper
import com.zenrolio.period.widget.helpers.DayInfoFactory

class PeriodCountdownWidgetUpdateWorker(appContext: Context, params: WorkerParameters) :
    BaseCountdownWidgetUpdateWorker(appContext, params) {
    @JvmField
    val providerClass: Class<*> = PeriodCountdownWidgetProvider::class.java

    override fun getCountdownValue(cycles: CyclesList, settings: Settings): Int {
        val model = DayInfoFactory.create(CalendarHelper.todayDay(), cycles, settings)
        // The count never goes below 0. A negative daysToPeriod such as -2 is shown as 0, and 0 or
        // more is shown unchanged.
        return if (model.daysToPeriod < 0) {
            0
        } else {
            model.daysToPeriod
        }
    }

    @ColorRes
    override fun getAccentColorRes(): Int {
        return R.color.appwidget_countdown_period_color
    }

    @StringRes
    override fun getHeaderTextRes(): Int {
        return R.string.widget_countdown_period_header
    }

    override fun getWidgetProviderClass(): Class<*> {
        return providerClass
    }

    override fun getUniqueWorkName(): String {
        // This name differs from the provider's "work_period_countdown_widget_update", which names
        // the request the provider queues.
        return "PCntWidgetDataUpdate"
    }
}
