/*
 * Places one home-screen widget in the Robolectric app and prints what it shows. widget() reads
 * the host.args system property as a widget kind followed by key=value options, and stores cycles
 * and settings through Widgets. It then creates the widget on the shadow AppWidgetManager and lets
 * its update run: a job for the period widget, or named work for the countdown widgets. Afterwards
 * it lists daily-update alarms, walks the view tree with print and renders a PNG with save. The
 * main looper is idled after setup steps so that posted work runs before anything is read.
 */
package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.period.widget.PeriodWidgetProvider;
import com.zenrolio.period.widget.Widgets;
import com.zenrolio.period.widget.countdown.OvulationCountdownWidgetProvider;
import com.zenrolio.period.widget.countdown.PeriodCountdownWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Start-command step: places one home-screen widget with stored data made for the run and prints
 * what its RemoteViews show and the daily updates scheduled (saving a picture to target/widget.png). host.args: {@code period|periodCountdown|ovulationCountdown} then any
 * of {@code cycles=<JSON>} (days as yyyyMMdd), {@code started=<N>} (one cycle started N days ago),
 * {@code settings=<JSON>} (default {}), {@code paid} (premium bought on the billing stand-in), {@code width=<dp>} (default 320).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetStep {

    @Test
    public void widget() throws Exception {
        // An unset or blank property splits into one empty string, so args[0] is empty and the
        // kind falls back to period. For example, "periodCountdown paid width=300" gives kind
        // periodCountdown and options {paid="", width="300"}.
        String[] args = System.getProperty("host.args", "").trim().split("\\s+");
        String kind = args[0].isEmpty() ? "period" : args[0];
        Map<String, String> options = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            // A token without '=' is stored with an empty value, so flags such as paid are only
            // tested with containsKey. A repeated key keeps its last value.
            options.put(eq < 0 ? args[i] : args[i].substring(0, eq), eq < 0 ? "" : args[i].substring(eq + 1));
        }
        // started takes precedence over cycles. started=5 builds one entry whose startDate is
        // Widgets.day(-5), and a non-number throws NumberFormatException. With neither option,
        // cycles is null.
        String cycles = options.containsKey("started")
                ? "{\"entries\":[{\"startDate\":" + Widgets.day(-Integer.parseInt(options.get("started"))) + "}]}"
                : options.get("cycles");

        Context context = RuntimeEnvironment.getApplication();
        Widgets.startWorkManager(context);
        if (options.containsKey("paid")) {
            // the billing stand-in owns premium; the store the app set up at its start reads it
            com.revenuecat.purchases.Purchases.getOwnedProductIds().add("premium_annual");
        }
        // Runs the tasks queued by app start and by the work manager before any data is written.
        shadowOf(Looper.getMainLooper()).idle();
        // Settings are passed as null only when neither cycles nor settings were given. Otherwise
        // a missing settings option defaults to the empty JSON object.
        Widgets.store(context, cycles, cycles == null && !options.containsKey("settings") ? null : options.getOrDefault("settings", "{}"));

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id;
        if (kind.equals("period")) {
            // The period widget uses widget_layout, and its width comes from the max-width option
            // set next.
            id = shadowOf(manager).createWidget(PeriodWidgetProvider.class, R.layout.widget_layout);
            Bundle size = new Bundle();
            // width is read in dp; a non-number throws NumberFormatException.
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, Integer.parseInt(options.getOrDefault("width", "320")));
            manager.updateAppWidgetOptions(id, size);
            // Lets the options change reach the provider so it enqueues its update before the
            // service is run by hand.
            shadowOf(Looper.getMainLooper()).idle();
            // what the job scheduler does with the job the provider enqueued
            Widgets.runUpdateService(id);
        } else {
            // Any kind other than period and periodCountdown, including a misspelled one, falls to
            // the ovulation countdown.
            Class<? extends AppWidgetProvider> provider = kind.equals("periodCountdown")
                    ? PeriodCountdownWidgetProvider.class : OvulationCountdownWidgetProvider.class;
            id = shadowOf(manager).createWidget(provider, R.layout.layout_appwidget_countdown);
            // Each countdown kind is followed through its own unique work name, and the line
            // prints whatever Widgets.awaitWork returns for it.
            String work = kind.equals("periodCountdown") ? "work_period_countdown_widget_update" : "work_ovulation_countdown_widget_update";
            System.out.println("Work " + work + ": " + Widgets.awaitWork(context, work));
        }
        System.out.println("Today: " + Widgets.day(0));
        // Only alarms whose saved intent carries the daily-update extra are printed. Their trigger
        // time is formatted by Date in the default time zone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent daily = shadowOf(alarm.operation).getSavedIntent();
            if (daily.getBooleanExtra("EXTRA_APPWIDGET_DAILY_UPDATE", false)) {
                System.out.println("Daily update: " + new Date(alarm.getTriggerAtMs()) + " to " + daily.getComponent().getShortClassName());
            }
        }
        System.out.println("Widget: " + kind + " #" + id);
        // The view the shadow manager holds for this widget id, read after all updates above have
        // run.
        View view = shadowOf(manager).getViewFor(id);
        print(view, "  ");
        // The period widget is drawn at 320x160 dp and countdowns at 110x110 dp, whatever width
        // option was given.
        save(view, kind.equals("period") ? 320 : 110, kind.equals("period") ? 160 : 110);
    }

    /** Lays the widget out at that size in dp and saves a picture of it to target/widget.png. */
    private static void save(View view, int widthDp, int heightDp) throws IOException {
        // With density 2.0, for example, 320x160 dp becomes 640x320 px.
        float density = view.getResources().getDisplayMetrics().density;
        int width = Math.round(widthDp * density);
        int height = Math.round(heightDp * density);
        // EXACTLY specs force the root to the requested size, so the picture does not depend on
        // the content's own size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // FileOutputStream throws. An earlier picture is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/widget.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/widget.png");
    }

    /**
     * Prints visible views depth-first, one per line, indenting each level two more spaces. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // The size is the drawable's intrinsic size, which is -1 for drawables that have none,
        // such as a ColorDrawable.
        String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? " (image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + ")" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + image);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
