/*
 * Opens the bottom sheet through its show call and checks its texts and the result it returns.
 * open builds a config with a title, a message, an image, a retry primary button and an optional
 * secondary button. The show call then starts the sheet for a result from a host, the sheet is
 * built from that intent, and the main looper idles for two seconds. result reads the chosen
 * button type from the result intent's extra.
 */
package com.zenrolio.foundation.android.userinteraction.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom sheet, opened through its show call: its content, and the button the user chose as its result. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetDialogTest {

    private static Activity open(BottomSheetButton secondary) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The booleans and the theme are passed by position; the tests check only the texts, the
        // secondary button and the background tap.
        BottomSheetDialogConfig config = BottomSheetDialogConfig.Companion.create("Backup ready", "Your data is saved.",
                new BottomSheetDialogImage(R.drawable.rewarded_ads_image), new BottomSheetButton(R.string.retry), secondary,
                true, true, true, true, true, R.style.Theme_BottomSheet, false, false, false, true);
        BottomSheetDialog.Companion.show(host, config);
        // The sheet is started for a result, so its intent comes from the host's
        // started-for-result queue.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(BottomSheetDialog.class, intent).setup().get();
        // Two seconds of looper time lets the work posted during setup run before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static Object result(Activity activity) {
        return shadowOf(activity).getResultIntent().getSerializableExtra("com.zenrolio.foundation.android.userinteraction.BOTTOM_SHEET_RESULT");
    }

    @Test
    public void showsItsContentAndReturnsTheTappedButton() {
        Activity activity = open(new BottomSheetButton(R.string.localization_cancel));
        assertEquals("Backup ready", ((TextView) activity.findViewById(R.id.sheetTitle)).getText().toString());
        assertEquals("Your data is saved.", ((TextView) activity.findViewById(R.id.sheetMessage)).getText().toString());

        ((ViewGroup) activity.findViewById(R.id.secondaryButton)).getChildAt(0).performClick();
        // The secondary button is a container whose first child takes the click; idling afterwards
        // lets the closing work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        // SECONDARY records which button the user tapped.
        assertEquals(BottomSheetDialog.ButtonType.SECONDARY, result(activity));
    }

    @Test
    public void missingButtonIsHiddenAndOutsideTapClosesWithoutChoice() {
        // A null secondary button leaves its slot gone.
        Activity activity = open(null);
        assertEquals(View.GONE, activity.findViewById(R.id.secondaryButton).getVisibility());

        // A tap on the background closes the sheet with the result NONE.
        activity.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(activity.isFinishing());
        assertEquals(BottomSheetDialog.ButtonType.NONE, result(activity));
    }
}
