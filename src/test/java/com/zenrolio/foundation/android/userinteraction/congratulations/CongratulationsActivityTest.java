/*
 * Opens the congratulations screen from an intent that carries its config and checks the title,
 * feature list, close button and main button. The config supplies texts, a theme, two feature
 * names, two flags and three nulls. The description is expected hidden, and tapping the button
 * finishes the screen with RESULT_OK.
 */
package com.zenrolio.foundation.android.userinteraction.congratulations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.userinteraction.TextValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The congratulations screen, started with its config in the intent: feature list, confetti, button. */
@RunWith(RobolectricTestRunner.class)
public class CongratulationsActivityTest {

    @Test
    public void showsFeaturesAndButtonFinishesWithOk() {
        // The second text is expected to stay hidden, and the two feature names should become two
        // list rows.
        CongratulationsConfig config = new CongratulationsConfig(new TextValue.Raw("Well done"), new TextValue.Raw("unused"),
                new TextValue.Raw("Continue"), R.style.Theme_Congratulations, new ArrayList<>(Arrays.asList("No ads", "Backup")),
                true, true, null, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CongratulationsActivity.class).putExtra("KEY_CONFIG", config);
        Activity activity = Robolectric.buildActivity(CongratulationsActivity.class, intent).setup().get();
        // 200 ms of looper time lets the work posted during setup run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("Well done", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The description view is gone even though the config carries description text.
        assertEquals(View.GONE, activity.findViewById(R.id.description).getVisibility());
        RecyclerView features = activity.findViewById(R.id.features);
        assertEquals(View.VISIBLE, features.getVisibility());
        assertEquals(2, features.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_button).getVisibility());
        TextView button = activity.findViewById(R.id.button);
        assertEquals("Continue", button.getText().toString());

        button.performClick();
        assertTrue(activity.isFinishing());
        // The main button finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
