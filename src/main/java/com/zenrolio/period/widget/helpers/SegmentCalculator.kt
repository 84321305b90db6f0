package com.zenrolio.period.widget.helpers

/** One end of a segment: its day column and whether the range really ends there (not cut by the strip). */
class SegmentEnd(val index: Int, val isRounded: Boolean)

/**
 * A run of neighbouring days of the strip. An actual period run that goes on as a forecast has
 * [splitIndex] at its last actual day; otherwise it is -1.
 */
class Segment(val start: SegmentEnd, val end: SegmentEnd, val isActual: Boolean, val splitIndex: Int)

/**
 * Cuts the days of the strip into the runs the widget draws.
 */
object SegmentCalculator {

    @JvmStatic
    fun periodSegments(days: List<DayInfo>): List<Segment> = runs(days) { it.isPeriod }.map { range ->
        val isActual = days[range.first].isActualPeriod
        val lastActual = if (isActual) range.last { days[it].isActualPeriod } else range.last
        Segment(start(range), end(range, days), isActual, if (lastActual != range.last) lastActual else -1)
    }

    @JvmStatic
    fun fertileSegments(days: List<DayInfo>): List<Segment> = runs(days) { it.isFertile }.map { range ->
        Segment(start(range), end(range, days), false, -1)
    }

    private fun start(range: IntRange) = SegmentEnd(range.first, range.first != 0)

    private fun end(range: IntRange, days: List<DayInfo>) = SegmentEnd(range.last, range.last != days.size - 1)

    private fun runs(days: List<DayInfo>, inRun: (DayInfo) -> Boolean): List<IntRange> {
        val runs = ArrayList<IntRange>()
        var start = -1
        for (i in days.indices) {
            if (inRun(days[i]) && start == -1) start = i
            if (start != -1 && (i == days.size - 1 || !inRun(days[i + 1]))) {
                runs.add(start..i)
                start = -1
            }
        }
        return runs
    }
}
