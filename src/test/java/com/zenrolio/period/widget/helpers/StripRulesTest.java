/*
 * Robolectric tests of the period segments drawn on the widget's week strip. Each test builds
 * seven DayInfo values, from yesterday (index 0) through today (index 1) to five days ahead (index
 * 6), for a single cycle entry with periodLength 5. It then checks the segment's start and end
 * index, their rounding, whether the segment is actual, and the split index between actual and
 * forecast days.
 */
package com.zenrolio.period.widget.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrolio.period.widget.Widgets;
import com.zenrolio.period.widget.model.CycleEntry;
import com.zenrolio.period.widget.model.CyclesList;
import com.zenrolio.period.widget.model.Settings;

import kotlinx.serialization.json.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the week strip is drawn from: actual and forecast period days, and their segments. */
@RunWith(RobolectricTestRunner.class)
public class StripRulesTest {

    private static List<DayInfo> strip(int periodStart, Integer periodEnd) {
        // Both arguments are day offsets from today, and a null periodEnd means no end was logged;
        // the other entry fields are left null or false.
        CyclesList cycles = new CyclesList(List.of(new CycleEntry(Widgets.day(periodStart), periodEnd == null ? null : Widgets.day(periodEnd), null, false, null, null, null)));
        Settings settings = Json.Default.decodeFromString(Settings.Companion.serializer(), "{\"periodLength\":5}");
        List<DayInfo> days = new ArrayList<>();
        // The loop runs from i = −1 to 5, so index = i + 1.
        for (int i = -1; i <= 5; i++) {
            days.add(DayInfoFactory.create(Widgets.day(i), cycles, settings));
        }
        return days;
    }

    @Test
    public void periodWithoutLoggedEndIsActualUpToTodayThenForecast() {
        Segment segment = SegmentCalculator.periodSegments(strip(-1, null)).get(0);
        assertEquals(0, segment.getStart().getIndex());
        assertFalse(segment.getStart().isRounded());
        // The period started yesterday at index 0 and lasts 5 days, so it ends at index 4.
        assertEquals(4, segment.getEnd().getIndex());
        assertTrue(segment.getEnd().isRounded());
        assertTrue(segment.isActual());
        // The split falls at today, index 1: days after it are forecast.
        assertEquals(1, segment.getSplitIndex());

        // a logged end makes every day actual, without a split
        Segment logged = SegmentCalculator.periodSegments(strip(-1, 2)).get(0);
        // A logged end two days ahead is index 3.
        assertEquals(3, logged.getEnd().getIndex());
        assertEquals(-1, logged.getSplitIndex());
    }

    @Test
    public void nextPeriodIsForecastOneCycleAfterTheStart() {
        // started 25 days ago in a 28-day cycle: the next period begins in 3 days, index 4
        List<DayInfo> days = strip(-25, -21);
        Segment forecast = SegmentCalculator.periodSegments(days).get(0);
        assertEquals(4, forecast.getStart().getIndex());
        assertFalse(forecast.isActual());
        // Index 1 is today.
        assertEquals(3, days.get(1).getDaysToPeriod());
    }
}
