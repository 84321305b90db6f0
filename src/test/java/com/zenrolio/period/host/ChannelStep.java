package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenrolio.period.activity.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start step "channel": starts the app as the start command does (AppHost.launch), sends one
 * method call on its Flutter engine as the Dart side does (-Dhost.args="<channel> <method> [json
 * arguments]"), prints the reply and the screen the call leads to (the main screen when it opens
 * none).
 */
@RunWith(AppRunner.class)
public class ChannelStep {

    /** Keeps the one answer the native side gives. */
    public static final class Reply implements MethodChannel.Result {
        public String text = "(no reply yet)";

        @Override
        public void success(Object result) {
            text = "success: " + JSONObject.wrap(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            text = "error " + errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            text = "not implemented";
        }
    }

    @Test
    public void channel() throws Exception {
        String[] words = System.getProperty("host.args", "").trim().split("\\s+", 3);
        if (words.length < 2) {
            throw new IllegalArgumentException("host.args: <channel> <method> [json arguments]");
        }
        Object arguments = words.length > 2 ? fromJson(new JSONTokener(words[2]).nextValue()) : null;
        MainActivity activity = AppHost.launch();
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().send(words[0], new MethodCall(words[1], arguments), reply);
        // Long enough for the waits the native side may start (e.g. a 3 s timeout).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println(words[0] + " " + words[1] + " -> " + reply.text);
        show(activity);
    }

    /** Prints the activity the call started (built from its intent), or the caller's screen. */
    static void show(Activity caller) throws IOException, ClassNotFoundException {
        Intent next = shadowOf(caller).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            AppHost.show(caller);
            return;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.show(shown);
    }

    /** JSON values as the Flutter codec delivers them: Map, List, String, Integer/Long, Double, Boolean, null. */
    static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
