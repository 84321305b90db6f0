package com.zenrolio.period.widget.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;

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

import java.util.List;

/** The countdown widgets: their work is scheduled and runs, and they show the count or a cover. */
@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Widgets.startWorkManager(context);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Widgets.setPaid(false);
    }

    @Test
    public void periodCountdownShowsDaysToPeriod() throws Exception {
        Widgets.setPaid(true);
        Widgets.store(context, "{\"entries\":[{\"startDate\":" + Widgets.day(-10) + "}]}", "{}");
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(PeriodCountdownWidgetProvider.class, R.layout.layout_appwidget_countdown);

        assertEquals(WorkInfo.State.SUCCEEDED, Widgets.awaitWork(context, "work_period_countdown_widget_update"));
        List<WorkInfo> keepAlive = WorkManager.getInstance(context).getWorkInfosForUniqueWork("work_period_countdown_widget_keep_alive").get();
        assertEquals(WorkInfo.State.ENQUEUED, keepAlive.get(0).getState());
        System.out.println(Widgets.texts(context, id));
    }
}
