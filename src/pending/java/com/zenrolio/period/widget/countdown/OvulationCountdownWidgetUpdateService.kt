/*
 * Supplies the ovulation countdown figure to the shared countdown widget update service, along
 * with the job id, work name and widget type it runs under. computeDaysLeft builds today's cycle
 * state and picks one of three cases. enqueueWork hands an Intent to the background job service
 * under id 1002.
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

class OvulationCountdownWidgetUpdateService : CountdownWidgetUpdateService() {
    override fun computeDaysLeft(cycles: CyclesList, settings: Settings): Int {
        val currentDate = CycleDates.currentDate()
        val state = CycleDayCalculator.calculate(currentDate, cycles, settings)
        // A non-negative value means ovulation is still ahead in the current cycle, so it is
        // returned as is.
        if (state.daysUntilOvulation() >= 0) {
            return state.daysUntilOvulation()
        }

        // A delayed period gives 0; otherwise ovulation is projected cycleLength minus
        // lutealPhaseLength days after the next period, e.g. 10 days to the period, a 28-day cycle
        // and a 14-day luteal phase give 10 + 14 = 24.
        if (state.isDelayed()) {
            return 0;
        }

        // Otherwise count on from the next expected period
        return (state.daysUntilPeriod() + (settings.cycleLength() - settings.lutealPhaseLength()))
    }

    override fun getJobId(): Int {
        return WidgetStrings.ovulationCountdown
    }

    override fun getWorkName(): String {
        return "OvCntWidgetDataUpdate"
    }

    override fun getWidgetType(): Int {
        return WidgetColors.ovulationCountdown
    }

    companion object {
        fun enqueueWork(context: Context, work: Intent) {
            BackgroundJobService.enqueueWork(context, OvulationCountdownWidgetUpdateService::class.java, 1002, work)
        }
    }
}
