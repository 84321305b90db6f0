/*
 * Works out the number shown by the ovulation countdown widget and supplies its accent color,
 * header text, provider class and unique work name as overrides of
 * BaseCountdownWidgetUpdateWorker. The count comes from DayInfoFactory's model for today, with a
 * fallback to the ovulation of the following cycle.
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

class OvulationCountdownWidgetUpdateWorker(
    appContext: Context,
    params: WorkerParameters
) : BaseCountdownWidgetUpdateWorker(appContext, params) {
    @JvmField
    val providerClass: Class<*> = OvulationCountdownWidgetProvider::class.java

    override fun getCountdownValue(cycles: CyclesList, settings: Settings): Int {
        val model = DayInfoFactory.create(CalendarHelper.todayDay(), cycles, settings)
        // A length source of 0 selects the calculated value and any other value the custom one;
        // the same rule picks the luteal length on the next line.
        val cycleLength = if (settings.cycleLengthSource == 0) settings.calculatedCycleLength else settings.customCycleLength
        val lutealLength = if (settings.lutealLengthSource == 0) settings.calculatedLutealLength else settings.customLutealLength
        // Ovulation expected in the cycle that starts with the next period
        val nextOvulation = cycleLength - lutealLength + model.daysToPeriod
        // The current cycle's ovulation wins if it is not behind us. Otherwise, with a forecast,
        // the next one is used: cycle 28, luteal 14 and daysToPeriod 5 give 28 - 14 + 5 = 19. With
        // no forecast or a negative result, the widget shows 0.
        return when {
            model.daysToOvulation >= 0 -> model.daysToOvulation
            !model.noForecast && nextOvulation >= 0 -> nextOvulation
            else -> 0
        }
    }

    @ColorRes
    override fun getAccentColorRes(): Int {
        return R.color.appwidget_countdown_ovulation_color
    }

    @StringRes
    override fun getHeaderTextRes(): Int {
        return R.string.widget_countdown_ovulation_header
    }

    override fun getWidgetProviderClass(): Class<*> {
        return providerClass
    }

    override fun getUniqueWorkName(): String {
        return "OvCntWidgetDataUpdate"
    }
}
