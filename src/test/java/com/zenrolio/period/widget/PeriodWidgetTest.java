/*
 * Exercises the period home-screen widget in Robolectric. Stored data and premium state are set
 * through Widgets, a widget is created on the shadow AppWidgetManager, and the texts of its views
 * are read back in order. addWidget sets a 320dp max width, idles so the provider enqueues job
 * 1000, then runs the update service by hand. Later refreshes call runUpdateService again after
 * new data is stored. setUp clears JobIntentService's static enqueuers, tearDown resets paid to
 * false, and the last test calls provider callbacks directly and waits for the events they log.
 */
package com.zenrolio.period.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.lbrc.PeriodCalendar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The period widget: week strip, pregnancy texts, empty state, premium cover, refreshes and events. */
@RunWith(RobolectricTestRunner.class)
public class PeriodWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        Widgets.startWorkManager(context);
        // JobIntentService keeps the job scheduler of the first application it met
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Paid state persists beyond a single test, so it is reset so that a test setting it does
        // not give the next one premium.
        Widgets.setPaid(false);
    }

    /** Places a period widget 320dp wide; the system runs the update work its provider enqueued. */
    private int addWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(PeriodWidgetProvider.class, R.layout.widget_layout);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 320);
        manager.updateAppWidgetOptions(id, options);
        shadowOf(Looper.getMainLooper()).idle();
        // The width change must have left job 1000 pending before the service is run by hand.
        assertNotNull(context.getSystemService(JobScheduler.class).getPendingJob(1000));
        Widgets.runUpdateService(id);
        return id;
    }

    @Test
    public void stripShowsSevenDaysFromYesterday() throws ReflectiveOperationException {
        Widgets.setPaid(true);
        // One cycle started three days ago, with empty settings.
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-3) + "}]}", "{}");

        // The expected list is the title, then seven uppercase short weekday names from yesterday
        // to five days ahead, then their day numbers in the same order, then the prompt. If today
        // is Wednesday, for example, the names run TUE to MON.
        List<String> expected = new ArrayList<>(List.of("Period Calendar"));
        for (int i = -1; i <= 5; i++) {
            expected.add(LocalDate.now().plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase(Locale.US));
        }
        for (int i = -1; i <= 5; i++) {
            expected.add(String.valueOf(LocalDate.now().plusDays(i).getDayOfMonth()));
        }
        expected.add("Tap to log today");
        assertEquals(expected, Widgets.texts(context, addWidget()));
    }

    @Test
    public void pregnancyShowsDueDateAndDaysLeftOverdueOrBabyAge() throws ReflectiveOperationException {
        Widgets.setPaid(true);
        // The pregnancy started 270 days ago with a due date in 10 days. "Today" shows 271 days,
        // so the start day counts as day one, and "Due in" shows 10 days.
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-270) + ",\"isPregnancy\":true,\"dueDate\":" + Widgets.day(10) + "}]}", "{}");
        int id = addWidget();
        String dueDate = LocalDate.now().plusDays(10).getMonth().getDisplayName(TextStyle.SHORT, Locale.US) + " " + LocalDate.now().plusDays(10).getDayOfMonth();
        assertEquals(Arrays.asList("Pregnancy", "Today", "271 days", "Due date", dueDate, "Due in", "10 days", "Tap to log today"),
                Widgets.texts(context, id));

        // A due date three days past turns positions 5 and 6 into "Overdue" and "3 days".
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-283) + ",\"isPregnancy\":true,\"dueDate\":" + Widgets.day(-3) + "}]}", "{}");
        Widgets.runUpdateService(id);
        assertEquals(Arrays.asList("Overdue", "3 days"), Widgets.texts(context, id).subList(5, 7));

        // Birth 40 days ago gives a baby's age of one month and some days; the day count varies
        // with month lengths, so only the pattern is checked.
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-320) + ",\"dueDate\":" + Widgets.day(-40)
                + ",\"birthDate\":" + Widgets.day(-40) + ",\"isBorn\":true}]}", "{}");
        Widgets.runUpdateService(id);
        List<String> texts = Widgets.texts(context, id);
        assertEquals(Arrays.asList("Pregnancy", "Baby's age"), texts.subList(0, 2));
        assertTrue(texts.get(2), texts.get(2).matches("1 month \\d+ days?"));
    }

    @Test
    public void withoutDataAsksForDetails() {
        // With nothing stored, only the title and the prompt appear.
        assertEquals(Arrays.asList("Period Calendar", "Enter your details in the app"), Widgets.texts(context, addWidget()));
    }

    @Test
    public void unpaidUserSeesPremiumCover() {
        // Data is stored but paid is not set, so the premium cover replaces the strip.
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-3) + "}]}", "{}");
        assertEquals(Arrays.asList("Period Calendar", "The widget is a premium feature", "Upgrade to premium"),
                Widgets.texts(context, addWidget()));
    }

    @Test
    public void dailyUpdateAndSizeChangeRefreshAndEventsAreLogged() throws InterruptedException {
        int id = addWidget();
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        PeriodWidgetProvider provider = new PeriodWidgetProvider();

        // Jobs are cancelled before each trigger, so a pending job 1000 afterwards shows that this
        // trigger enqueued it.
        jobs.cancelAll();
        // A bare intent with no action but with the daily-update extra set is enough to refresh.
        provider.onReceive(context, new Intent().putExtra("EXTRA_APPWIDGET_DAILY_UPDATE", true));
        assertNotNull(jobs.getPendingJob(1000));

        jobs.cancelAll();
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 150);
        // 300 by 150 gives the logged ratio 2.0, that is 300 / 150.
        provider.onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), id, options);
        assertNotNull(jobs.getPendingJob(1000));

        provider.onEnabled(context);
        provider.onDisabled(context);
        // the app's usage logger hands events on from a background task
        for (String event : List.of("HomeWidgetOnDateChangeDataUpdate(isPremiumActive=false)", "HomeWidgetSizeChange(ratio=2.0)",
                "HomeWidgetAdd(isPremiumActive=false)", "HomeWidgetRemove(isPremiumActive=false)")) {
            // Each event is awaited by its exact text; isPremiumActive is false because this test
            // never sets paid.
            assertTrue(event, Widgets.awaitLog("LogEvent: " + event));
        }
    }
}
