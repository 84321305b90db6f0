package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenrolio.foundation.android.userinteraction.faq.FaqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Start step "faq": the FAQ screen as FaqActivity.start opens it with the app's FAQ content
 * (until the Flutter channel starts it), printed like the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqStep {

    @Test
    public void faq() throws IOException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaqActivity.Companion.start(host, java.util.Collections::emptyList);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.show(faq);
    }
}
