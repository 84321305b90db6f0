package com.zenrolio.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.period.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsAndLauncherActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PeriodApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertNotNull(PeriodApplication.getAppServices());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getFlutterEngine());
        assertTrue(activity.getSharedPreferences("app_was_launched_after_upgrade_to_8212", Context.MODE_PRIVATE)
                .getBoolean("app_was_launched_after_upgrade_to_8212", false));
    }
}
