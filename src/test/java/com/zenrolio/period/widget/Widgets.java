package com.zenrolio.period.widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import unnamed.Purchases;

/** Test side of the widgets: the data the app stores for them, the purchase state, what they show. */
public final class Widgets {

    private Widgets() {
    }

    /** Stores the cycles and settings JSON the widgets read; null leaves one out. */
    public static void store(Context context, String cycles, String settings) {
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.widget.cycles", cycles)
                .putString("flutter.widget.settings", settings)
                .commit();
    }

    /** The day that many days from today, as the widgets' yyyyMMdd number. */
    public static int day(int fromToday) {
        return Integer.parseInt(LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** Sets the purchase state the premium check reads (only tests do this). */
    public static void setPaid(boolean paid) {
        Purchases.setStore(new Purchases.Store() {
            @Override
            public boolean isAdFree() {
                return paid;
            }

            @Override
            public boolean isPremiumActive() {
                return paid;
            }
        });
    }

    /** Runs the period widget's update service on the work its provider enqueued for these widgets. */
    public static void runUpdateService(int... ids) {
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class).create().get();
        service.onHandleWork(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }

    /**
     * Starts WorkManager for a test as its manifest initializer starts it in the app (Robolectric
     * runs no manifest initializer): its own executors run on the caller's thread, its database is
     * in memory.
     */
    public static void startWorkManager(Context context) {
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Waits until the unique work of that name has finished and returns its state. */
    public static WorkInfo.State awaitWork(Context context, String name) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                shadowOf(Looper.getMainLooper()).idle();
                return infos.get(0).getState();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("work " + name + " did not finish");
    }

    /** Whether the Android log shows that message within two seconds. */
    public static boolean awaitLog(String message) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message))) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The texts of the visible text views of a widget, in layout order. */
    public static List<String> texts(Context context, int widgetId) {
        List<String> texts = new ArrayList<>();
        collect(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
