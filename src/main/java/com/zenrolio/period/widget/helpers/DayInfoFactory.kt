package com.zenrolio.period.widget.helpers

import com.zenrolio.period.widget.model.CyclesList
import com.zenrolio.period.widget.model.Settings

/**
 * What the widgets show of one day: its place in the cycle, the counts to the next period and
 * ovulation, and the pregnancy counts.
 */
class DayInfo(
    val isToday: Boolean,
    val isPeriod: Boolean,
    val isActualPeriod: Boolean,
    val isFertile: Boolean,
    val isOvulation: Boolean,
    /** Days to the next period's start; negative when it is late. */
    val daysToPeriod: Int,
    /** Days to this cycle's ovulation; negative when it is behind. */
    val daysToOvulation: Int,
    /** The next cycle cannot be forecast: the period is late. */
    val noForecast: Boolean,
    val pregnancyDay: Int,
    val daysUntilDue: Int,
    val postPregnancyDays: Int
)

/**
 * Works out a day's [DayInfo] from the cycles and settings. After the last logged cycle, cycles of
 * the settings' length are forecast for the days after today; ovulation comes the luteal length
 * before the next period, and the fertile window runs from five days before it to the day after.
 */
object DayInfoFactory {

    @JvmStatic
    fun create(day: Int, cycles: CyclesList, settings: Settings): DayInfo {
        val today = CalendarHelper.todayDay()
        val cycleLength = if (settings.cycleLengthSource == 0) settings.calculatedCycleLength else settings.customCycleLength
        val lutealLength = if (settings.lutealLengthSource == 0) settings.calculatedLutealLength else settings.customLutealLength
        val entry = cycles.entryForDay(day)
            ?: return DayInfo(day == today, false, false, false, false,
                CalendarHelper.daysBetween(day, cycles.entries.first().startDate), -1, true, 0, 0, 0)

        val sinceStart = CalendarHelper.daysBetween(entry.startDate, day)
        if (entry.dueDate != null) {
            val postPregnancyDays = entry.birthDate?.let { if (day >= it) CalendarHelper.daysBetween(it, day) + 1 else 0 } ?: 0
            return DayInfo(day == today, false, false, false, false, 0, 0, true,
                sinceStart + 1, CalendarHelper.daysBetween(day, entry.dueDate), postPregnancyDays)
        }

        // Forecast cycles follow the last logged one, for days after today only; a past day beyond
        // the expected length belongs to a late period.
        val isLast = entry == cycles.entries.last()
        val forecastCycle = if (isLast && day > today && sinceStart >= cycleLength) sinceStart / cycleLength else 0
        val cycleStart = CalendarHelper.addDays(entry.startDate, forecastCycle * cycleLength)
        val inCycle = CalendarHelper.daysBetween(cycleStart, day)
        val nextStart = cycles.entries.firstOrNull { it.startDate > day }?.startDate
            ?: CalendarHelper.addDays(cycleStart, cycleLength)

        val periodDays = if (forecastCycle == 0 && entry.periodEndDate != null)
            CalendarHelper.daysBetween(entry.startDate, entry.periodEndDate) + 1 else settings.periodLength
        val isPeriod = inCycle < periodDays
        val isActualPeriod = isPeriod && forecastCycle == 0 && (entry.periodEndDate != null || day <= today)

        val cycleDays = CalendarHelper.daysBetween(cycleStart, nextStart)
        val ovulation = if (forecastCycle == 0 && entry.ovulationDate != null)
            CalendarHelper.daysBetween(entry.startDate, entry.ovulationDate) else cycleDays - lutealLength
        val daysToPeriod = CalendarHelper.daysBetween(day, nextStart)

        return DayInfo(
            isToday = day == today,
            isPeriod = isPeriod,
            isActualPeriod = isActualPeriod,
            isFertile = inCycle in ovulation - 5..ovulation + 1,
            isOvulation = inCycle == ovulation,
            daysToPeriod = daysToPeriod,
            daysToOvulation = ovulation - inCycle,
            noForecast = daysToPeriod < 0,
            pregnancyDay = 0,
            daysUntilDue = 0,
            postPregnancyDays = 0
        )
    }
}
