package com.zenrolio.period.widget.helpers

import android.content.Context
import android.content.res.Resources
import android.icu.text.SimpleDateFormat
import android.text.format.DateFormat
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.time.Clock
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Dates of the widgets: days are yyyyMMdd numbers (20240131), dates are midnights. Today can be
 * set to another day for debugging.
 */
object CalendarHelper {

    private var debugToday: Int? = null

    /** Today is that day from now on; null goes back to the real today. */
    @JvmStatic
    fun setDebugToday(day: Int?) {
        debugToday = day
    }

    @JvmStatic
    fun today(): Date = debugToday?.let { toDate(it) } ?: startOfDay(Date(Clock.now()))

    @JvmStatic
    fun todayDay(): Int = toDay(today())

    @JvmStatic
    fun addDays(date: Date, days: Int): Date = calendar(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time

    @JvmStatic
    fun toDay(date: Date): Int = calendar(date).let {
        it.get(Calendar.YEAR) * 10000 + (it.get(Calendar.MONTH) + 1) * 100 + it.get(Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun toDate(day: Int): Date = GregorianCalendar(day / 10000, day / 100 % 100 - 1, day % 100).time

    /** Days from one day to another, negative when the second is earlier. */
    @JvmStatic
    fun daysBetween(from: Int, to: Int): Int =
        Math.round((toDate(to).time - toDate(from).time) / 86_400_000.0).toInt()

    @JvmStatic
    fun addDays(day: Int, days: Int): Int = toDay(addDays(toDate(day), days))

    /** The date in the locale's form of a skeleton such as "MMMd". */
    @JvmStatic
    fun format(date: Date, skeleton: String, locale: Locale): String =
        SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date)

    @JvmStatic
    fun formatDays(context: Context, days: Int): String =
        context.resources.getQuantityString(R.plurals.widget_days, days, days)

    /** The age from a birth date to a date, in months and days, or in days under a month. */
    @JvmStatic
    fun formatAge(resources: Resources, birth: Date, date: Date): String {
        val cursor = calendar(birth)
        var months = 0
        while (calendar(birth).apply { add(Calendar.MONTH, months + 1) }.time <= date) {
            months++
        }
        cursor.add(Calendar.MONTH, months)
        val days = daysBetween(toDay(cursor.time), toDay(date))
        val daysText = resources.getQuantityString(R.plurals.widget_days, days, days)
        return if (months == 0) daysText else resources.getQuantityString(R.plurals.widget_months, months, months) + " " + daysText
    }

    private fun startOfDay(date: Date): Date = toDate(toDay(date))

    private fun calendar(date: Date): Calendar = GregorianCalendar().apply { time = date }
}
