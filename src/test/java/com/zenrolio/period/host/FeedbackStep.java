package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Start step "feedback": the feedback screen as FeedbackActivity.start opens it with the app's
 * feedback config (until the Flutter channel starts it), printed like the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackStep {

    @Test
    public void feedback() throws IOException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.Companion.start(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.show(feedback);
    }
}
