/*
 * Starts FlutterErrorActivity twice under plain Robolectric and reads the dialog shown on setup:
 * the negative button must only finish the activity, while the positive one, labelled Contact
 * support, must finish it and start FeedbackActivity.
 */
package com.zenrolio.period.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The error screen, started with its intent: the dialog and what its two buttons do. */
@RunWith(RobolectricTestRunner.class)
public class FlutterErrorActivityTest {

    private FlutterErrorActivity start() {
        // An explicit intent with no extras; setup() then runs through resume, by which point the
        // dialog is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterErrorActivity.class);
        return Robolectric.buildActivity(FlutterErrorActivity.class, intent).setup().get();
    }

    @Test
    public void cancelClosesAndContactSupportOpensFeedback() {
        FlutterErrorActivity activity = start();
        // The latest dialog Robolectric saw shown is the one the activity opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Something went wrong", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs what the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh activity for the second button, since the first one is finishing.
        activity = start();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Contact support", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
