/*
 * Supplies the period countdown figure to the shared countdown widget update service, along with
 * its job id, work name and widget type. computeDaysLeft builds today's cycle state and returns
 * the days remaining, or a value based on overdue days once the expected date has passed.
 * enqueueWork queues an Intent with the background job service under id 1001.
 */
package com.zenrolio.period.widget.countdown

import android.content.Context
import android.content.Intent
import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings
import resources.WidgetColors
import resources.WidgetStrings
import jobs.BackgroundJobService
import updates.CountdownWidgetUpdateService
import cycle.CycleDayCalculator
import cycle.CycleDates

class PeriodCountdownWidgetUpdateService : CountdownWidgetUpdateService() {
    override fun computeDaysLeft(cycles: CyclesList, settings: Settings): Int {
        val currentDate = CycleDates.currentDate()
        val state = CycleDayCalculator.calculate(currentDate, cycles, settings)
        if (state.daysUntilPeriod() >= 0) {
            return state.daysUntilPeriod()
        }
        // Past the expected date the overdue count is negated and shifted by one, e.g. 3 overdue
        // days give -3 + 1 = -2.
        return -state.overdueDays() + 1
    }

    override fun getJobId(): Int {
        return WidgetStrings.periodCountdown
    }

    override fun getWorkName(): String {
        return "PCntWidgetDataUpdate"
    }

    override fun getWidgetType(): Int {
        return WidgetColors.periodCountdown
    }

    companion object {
        fun enqueueWork(context: Context, work: Intent) {
            BackgroundJobService.enqueueWork(context, PeriodCountdownWidgetUpdateService::class.java, 1001, work)
        }
    }
}
