/*
 * Exercises the native handler of the com.zenrolio/native_interaction channel by sending
 * MethodCalls through the main activity's DartExecutor. setUp builds and fully starts a fresh
 * MainActivity for each test. call sends one call and idles the main looper so the handler's
 * answer lands in a Reply, and args packs alternating keys and values. The tests check returned
 * values, error replies, window colours after setTheme, activities started by screen-opening
 * calls, the database share intent, and calls sent to Dart when a notification intent arrives.
 */
package com.zenrolio.period.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.userinteraction.faq.FaqActivity;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen;
import com.zenrolio.period.activity.ExitActivity;
import com.zenrolio.period.activity.MainActivity;
import com.zenrolio.period.host.AppRunner;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.LocaleContexts;

/** The channel com.zenrolio/native_interaction as the Dart side calls it on the main screen's engine. */
@RunWith(AppRunner.class)
public class NativePluginTest {

    private static final String CHANNEL = "com.zenrolio/native_interaction";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor dart;

    /** What the native side answered. */
    static class Reply implements MethodChannel.Result {
        /**
         * Stays null until success is called, so a successful null result looks the same as no
         * reply.
         */
        Object value;
        /**
         * error and notImplemented both write here, the latter as the literal "notImplemented". A
         * test therefore checks for null on success and non-null on failure; the message and
         * details are dropped.
         */
        String errorCode;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
        }

        @Override
        public void notImplemented() {
            errorCode = "notImplemented";
        }
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its Flutter engine
        // exists before getFlutterEngine is read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    private Reply call(String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        dart.send(CHANNEL, new MethodCall(method, arguments), reply);
        // Without this idle, an answer the handler posts to the main thread would not yet be in
        // the reply when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * Arguments alternate key and value, and keys must be Strings or the cast throws. For example,
     * args("visible", false) gives {visible=false}, and args() gives an empty map rather than the
     * null used for calls without arguments.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void answersWithTheAppsValues() {
        assertEquals("8.2.12", call("getAppVersion", null).value);
        assertEquals("Period Calendar", call("getAppName", null).value);
        assertEquals(List.of("sample"), call("getAnonymizedAssets", null).value);
        Map<?, ?> data = (Map<?, ?>) call("getAnonymizedData", args("asset", "sample")).value;
        // Settings come back as a JSON string, and only the cycle length of 28 is checked.
        assertTrue(((String) data.get("settings")).contains("\"cycleLength\":28"));
        Map<?, ?> startup = (Map<?, ?>) call("getStartupData", null).value;
        assertEquals(Boolean.FALSE, startup.get("isNightMode"));
        // A null errorCode means no error was reported; the locale change is then read back from
        // LocaleContexts.
        assertNull(call("setAppLocale", args("locale", "de_DE")).errorCode);
        assertEquals(Locale.GERMANY, LocaleContexts.getAppLocale());
        // The value is cast to Long, so a reply of another type throws ClassCastException.
        assertTrue((Long) call("getFirstLaunchTime", null).value > 0);
    }

    @Test
    public void missingRequiredArgumentGetsTheErrorReply() {
        // setTheme without isDarkMode, and setAppLocale with an empty map, both count as missing
        // required arguments.
        assertNotNull(call("setTheme", args("name", "default")).errorCode);
        assertNotNull(call("setAppLocale", args()).errorCode);
        assertEquals("notImplemented", call("noSuchMethod", null).errorCode);
    }

    @Test
    public void darkThemePaintsTheWindowDarkAndLightTheLaunchBackground() {
        call("setTheme", args("name", "default", "isDarkMode", true));
        // Dark mode paints window_background_dark and light mode paints splash_background.
        // windowColor requires the decor background to be a ColorDrawable, or the cast fails.
        assertEquals(activity.getColor(R.color.window_background_dark), windowColor());
        call("setTheme", args("name", "default", "isDarkMode", false));
        assertEquals(activity.getColor(R.color.splash_background), windowColor());
    }

    private int windowColor() {
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    @Test
    public void splashHidesAndScreensOpen() {
        // The activity is not ready until Dart asks to hide the splash screen.
        assertTrue(!activity.isReady());
        call("setSplashScreenVisibility", args("visible", false));
        assertTrue(activity.isReady());

        call("openExitScreen", null);
        // getNextStartedActivity consumes started intents in order, so each check reads the intent
        // started by the call just before it.
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // startWithShareIdea chooses the screen: false opens FaqActivity and true opens
        // FeedbackActivity.
        call("showFeedback", args("notificationEnabled", "on", "volumeLevel", "5", "emailHash", "", "startWithShareIdea", false));
        assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("showFeedback", args("notificationEnabled", "on", "volumeLevel", "5", "emailHash", "", "startWithShareIdea", true));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With forceShow true, showRating answers true and starts the rating screen.
        assertEquals(Boolean.TRUE, call("showRating", args("forceShow", true, "notificationEnabled", "on", "volumeLevel", "5", "emailHash", "")).value);
        assertEquals(EmpowerRatingScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendDatabaseAttachesTheDatabaseCopy() throws Exception {
        File database = activity.getDatabasePath("database2.db");
        // The parent folder is created first because a fresh app may not have it. The three-byte
        // file gives sendDatabase something to attach.
        database.getParentFile().mkdirs();
        Files.write(database.toPath(), new byte[] {1, 2, 3});
        call("sendDatabase", args("email", "help@example.com", "subject", "Data", "body", "Attached"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. Only
        // the attachment URI's authority is checked, not the file's contents.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri attachment = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("com.lbrc.PeriodCalendar.files", attachment.getAuthority());
    }

    @Test
    public void notificationIntentReachesDart() {
        Intent intent = new Intent(activity, MainActivity.class)
                .putExtra("action", "NOTIFICATION_CLICK_ACTION").putExtra("notificationId", 7).putExtra("payload", "cycle");
        // newIntent delivers the intent to the running activity. Only the latest call recorded for
        // the channel is checked, and it carries the payload alone as its argument.
        controller.newIntent(intent);
        List<MethodCall> calls = dart.getCallsToDart(CHANNEL);
        MethodCall last = calls.get(calls.size() - 1);
        assertEquals("onNotificationClicked", last.method);
        assertEquals("cycle", last.arguments);
    }
}
