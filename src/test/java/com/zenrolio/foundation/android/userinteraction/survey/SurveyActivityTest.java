/*
 * Opens the survey the way callers do, through SurveyActivity.Companion.start on a host activity,
 * and builds the screen from the intent it started for a result. Each test checks answers on the
 * built question, taps the send or postpone button, and reads the string list the screen puts in
 * its result intent under the survey result key. One-answer questions are laid out as a radio
 * group, several-answer ones as check boxes directly after the title.
 */
package com.zenrolio.foundation.android.userinteraction.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lbrc.PeriodCalendar.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The survey, opened through its start call: the chosen answers are what it sends back. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private static Activity open(Question question) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Each test gets the same config around its own question; only the question differs.
        SurveyConfig config = new SurveyConfig("Cycle", false, false, false, question,
                new SurveyActionButton(R.string.survey_continue), new SurveyActionButton(R.string.survey_postpone),
                R.style.Theme_Survey, true);
        SurveyActivity.Companion.start(host, config);
        // The survey is started for a result, so the intent is taken from the for-result record.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
    }

    private static List<Response> responses() {
        return Arrays.asList(new Response("regular", "Regular"), new Response("irregular", "Irregular"), new Response("unknown", "I don't know"));
    }

    /** The answers follow the question's title: in a radio group for one answer, as check boxes for several. */
    private static CompoundButton answer(Activity activity, int index) {
        // The first child of the content container is the question's view, with its title first.
        ViewGroup question = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.contentContainer)).getChildAt(0);
        View second = question.getChildAt(1);
        // The index is counted inside the radio group, or from the check box right after the
        // title.
        return (CompoundButton) (second instanceof RadioGroup ? ((RadioGroup) second).getChildAt(index) : question.getChildAt(1 + index));
    }

    /**
     * Action buttons wrap the real button as their first child, which takes the click.
     */
    private static void tap(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
    }

    private static List<String> result(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("com.zenrolio.foundation.android.userinteraction.survey.SURVEY_RESULT");
    }

    @Test
    public void sendReturnsTheChosenAnswer() {
        Activity activity = open(new Question.SingleResponse("How is your cycle?", responses()));
        // Send stays off until an answer is checked.
        assertFalse(activity.findViewById(R.id.secondaryButton).isEnabled());

        answer(activity, 0).setChecked(true);
        // Checking a second button in the radio group unchecks the first, so only the second
        // answer is returned.
        answer(activity, 1).setChecked(true);
        assertTrue(activity.findViewById(R.id.secondaryButton).isEnabled());
        tap(activity, R.id.secondaryButton);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("irregular"), result(activity));
    }

    @Test
    public void severalAnswersComeBackInTheQuestionsOrderAndPostponeSendsNone() {
        Activity activity = open(new Question.MultiResponse("What do you track?", responses()));
        answer(activity, 2).setChecked(true);
        answer(activity, 0).setChecked(true);
        tap(activity, R.id.secondaryButton);
        // Checked third and then first, the answers still come back in the list's order.
        assertEquals(List.of("regular", "unknown"), result(activity));

        Activity postponed = open(new Question.MultiResponse("What do you track?", responses()));
        tap(postponed, R.id.postponeButton);
        assertTrue(postponed.isFinishing());
        // Postponing puts an empty list in the result rather than leaving the extra out, or this
        // comparison with null would fail.
        assertEquals(List.of(), result(postponed));
    }
}
