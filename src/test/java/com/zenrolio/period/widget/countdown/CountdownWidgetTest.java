/*
 * Robolectric tests for the period and ovulation countdown widgets: each test stores the cycles
 * and settings JSON through Widgets, places a widget with the shadow AppWidgetManager, waits for
 * the provider's named unique update work to finish, and then reads the widget's visible texts or
 * image views. setUp gives each test a fresh WorkManager that runs on the test thread, and
 * tearDown puts back an unpaid store so a paid state does not leak into later tests. Every date is
 * relative to today through Widgets.day, so the expected counts hold on any run date.
 */
package com.zenrolio.period.widget.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.period.widget.Widgets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import unnamed.BillingManager;
import unnamed.Purchases;

/** The countdown widgets: their work is scheduled and runs, and they show the count or a cover. */
@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {

    /**
     * The application context, shared by the shadow widget manager, WorkManager and the
     * preferences that Widgets.store writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This replaces the WorkManager delegate before every test, so the state of unique work
        // from an earlier test is not carried over.
        Widgets.startWorkManager(context);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // This resets the purchase store to unpaid after every test, so a test that never calls
        // setPaid sees the premium cover.
        Widgets.setPaid(false);
    }

    private static String cycleStarted(int daysAgo) {
        // One cycle entry whose startDate is the yyyyMMdd number of the day daysAgo days before
        // today; for example, cycleStarted(10) gives Widgets.day(-10).
        return "{\"entries\":[{\"startDate\":" + Widgets.day(-daysAgo) + "}]}";
    }

    @Test
    public void periodCountdownWorkIsScheduledAndShowsDaysToPeriod() throws Exception {
        Widgets.setPaid(true);
        // The Flutter side stores settings the widgets don't read.
        Widgets.store(context, cycleStarted(10), "{\"weekStart\":1}");
        // Placing the widget runs the provider's update, which enqueues the unique update work
        // awaited below.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PeriodCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);

        assertEquals(WorkInfo.State.SUCCEEDED, Widgets.awaitWork(context, "work_period_countdown_widget_update"));
        // The keep-alive work is expected to stay enqueued and not finish, unlike the one-off
        // update work.
        assertEquals(WorkInfo.State.ENQUEUED,
                WorkManager.getInstance(context).getWorkInfosForUniqueWork("work_period_countdown_widget_keep_alive").get().get(0).getState());
        // With the cycle started 10 days ago, the expected count matches a 28-day cycle: 28 − 10 =
        // 18 days until the next period.
        assertEquals(Arrays.asList("PERIOD IN", "18"), Widgets.texts(context, id));
    }

    /** Placing a widget schedules the daily update at the next day's start; firing it draws the new day and schedules the next. */
    @Test
    public void dailyUpdateIsScheduledAndDrawsTheNewDay() throws Exception {
        Widgets.setPaid(true);
        Widgets.store(context, cycleStarted(10), "{}");
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PeriodCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);
        Widgets.awaitWork(context, "work_period_countdown_widget_update");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Epoch milliseconds of the start of tomorrow in the default zone, which is where the
        // daily alarm must fire.
        long nextDay = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // getNextScheduledAlarm consumes the alarm it returns, so the peek at the end of the test
        // can only see an alarm scheduled again after the update.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertEquals(nextDay, daily.getTriggerAtMs());

        // a day later the cycle started 11 days ago; the alarm's broadcast goes to its provider alone
        Widgets.store(context, cycleStarted(11), "{}");
        Intent broadcast = shadowOf(daily.operation).getSavedIntent();
        assertEquals(PeriodCountdownWidgetProvider.class.getName(), broadcast.getComponent().getClassName());
        // Delivering the alarm's saved intent to a new provider instance plays the part of the
        // alarm firing.
        new PeriodCountdownWidgetProvider().onReceive(context, broadcast);
        Widgets.awaitWork(context, "work_period_countdown_widget_update");
        // 28 − 11 = 17. Index 1 is the count, because index 0 is the "PERIOD IN" label.
        assertEquals("17", Widgets.texts(context, id).get(1));
        // The clock has not moved, so the rescheduled alarm again targets the start of tomorrow.
        assertEquals(nextDay, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** A paying user in a process where only a widget runs: the store set up at process start answers. */
    @Test
    public void paidUserSeesNoCoverBeforeTheMainScreenOpens() throws Exception {
        // other tests of this JVM leave their own store in place of the billing one
        Purchases.setStore(BillingManager.getInstance().getStore());
        // Owning "premium_annual" is what makes the billing store answer paid; the test expects no
        // cover.
        com.revenuecat.purchases.Purchases.getOwnedProductIds().add("premium_annual");
        try {
            shadowOf(Looper.getMainLooper()).idle(); // the store's answers
            Widgets.store(context, cycleStarted(10), "{}");
            int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PeriodCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);
            Widgets.awaitWork(context, "work_period_countdown_widget_update");
            assertEquals(Arrays.asList("PERIOD IN", "18"), Widgets.texts(context, id));
        } finally {
            // The owned ids are cleared in finally, so later tests in the same JVM do not see
            // premium even when an assertion fails.
            com.revenuecat.purchases.Purchases.getOwnedProductIds().clear();
        }
    }

    /** Ovulation ahead: days to it; behind: the next cycle's; period late: no forecast, 0. */
    @Test
    public void ovulationCountdownForecastsTheNextOvulationOnDailyUpdate() throws Exception {
        Widgets.setPaid(true);
        Widgets.store(context, cycleStarted(10), "{}");
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(OvulationCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);
        Widgets.awaitWork(context, "work_ovulation_countdown_widget_update");
        // Started 10 days ago with 4 days to go puts ovulation on cycle day 14.
        assertEquals(Arrays.asList("OVULATION IN", "4"), Widgets.texts(context, id));

        // The extra marks the update as the daily one, which is what makes the provider forecast
        // the next ovulation.
        Intent daily = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id})
                .putExtra("EXTRA_APPWIDGET_DAILY_UPDATE", true);
        Widgets.store(context, cycleStarted(20), "{}");
        new OvulationCountdownWidgetProvider().onReceive(context, daily);
        Widgets.awaitWork(context, "work_ovulation_countdown_widget_update");
        // After 20 days this cycle's day-14 ovulation has passed, so the next cycle's is used: 28
        // + 14 − 20 = 22.
        assertEquals("22", Widgets.texts(context, id).get(1));

        Widgets.store(context, cycleStarted(30), "{}");
        new OvulationCountdownWidgetProvider().onReceive(context, daily);
        Widgets.awaitWork(context, "work_ovulation_countdown_widget_update");
        // After 30 days the period expected at day 28 is overdue, so there is no forecast and the
        // count is 0.
        assertEquals("0", Widgets.texts(context, id).get(1));
    }

    /** Unpaid: premium cover; no data: the add-data prompt; perimenopause: the app mode's icon. */
    @Test
    public void countdownShowsPremiumCoverPlusOrAppModeIcon() throws Exception {
        Widgets.store(context, cycleStarted(10), "{}");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(PeriodCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);
        Widgets.awaitWork(context, "work_period_countdown_widget_update");
        // No setPaid has been called here, so the store is the unpaid one from tearDown and the
        // premium image shows.
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.widget_premium_image_view).getVisibility());

        Widgets.setPaid(true);
        // A null cycles value removes the key from SharedPreferences, which plays an app with no
        // data; the plus image is the add-data prompt.
        Widgets.store(context, null, "{}");
        new PeriodCountdownWidgetProvider().onUpdate(context, manager, new int[] {id});
        Widgets.awaitWork(context, "work_period_countdown_widget_update");
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.widget_plus_image_view).getVisibility());

        Widgets.store(context, cycleStarted(10), "{\"appMode\":2}");
        new PeriodCountdownWidgetProvider().onUpdate(context, manager, new int[] {id});
        Widgets.awaitWork(context, "work_period_countdown_widget_update");
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(id).findViewById(R.id.widget_app_mode_image_view).getVisibility());
        // texts skips hidden and empty text views, so only the label is left once the app-mode
        // icon takes the count's place.
        assertEquals(Arrays.asList("PERIOD IN"), Widgets.texts(context, id));
    }
}
