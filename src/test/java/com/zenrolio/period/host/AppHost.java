package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.period.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's start command: runs the app under Robolectric as Android would (AppRunner: the
 * manifest's content providers, the application, then the launcher activity), prints the views the
 * screen and the dialogs shown over it show with their texts and saves a PNG of the screen to
 * target/screen.png. A first argument names another step of the host: the
 * class {@code <Word>Step} beside this one (its further arguments are in the system property
 * host.args).
 */
@RunWith(AppRunner.class)
public class AppHost {

    public static void main(String[] args) throws ClassNotFoundException {
        String step = args.length > 0 && !args[0].isEmpty() && !args[0].equals("start")
                ? AppHost.class.getPackage().getName() + "." + Character.toUpperCase(args[0].charAt(0)) + args[0].substring(1) + "Step"
                : AppHost.class.getName();
        // Nothing leaves this machine: the update check asks a local port where no server listens.
        System.setProperty("period.updateUrl", System.getProperty("period.updateUrl", "http://127.0.0.1:9/update.json"));
        System.setProperty("period.guardMainLooper", "false");
        Result result = new JUnitCore().run(Class.forName(step));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        show(launch());
    }

    /**
     * Starts the launcher activity and lets its start-up work end: the background tasks it starts
     * (the update check) and what they hand back to the main thread (the update dialog).
     */
    public static MainActivity launch() throws InterruptedException {
        // AsyncTasks run one after another as on Android, counted until each has ended.
        AtomicInteger running = new AtomicInteger();
        ExecutorService serial = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        });
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(25);
        }
        return activity;
    }

    public static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity) {
                System.out.println("Dialog over it: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + name + id + text + description);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
