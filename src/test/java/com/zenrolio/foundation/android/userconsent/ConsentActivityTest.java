/*
 * Checks the consent screen's two answer buttons and its links. open starts a given consent
 * activity with app info that carries a policy URL, a contact email and a publisher id, and
 * clickSpan fires a clickable span of a text view by index. waitForConsent registers a list with
 * the Consent singleton before the screen opens, so each dispatched answer lands in that list. The
 * tests then compare that list with the status a ConsentStorage reads back.
 */
package com.zenrolio.foundation.android.userconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.lbrc.PeriodCalendar.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent screen, started with its intent: partner list, links, and the answer stored and dispatched. */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private static Activity open(Class<? extends ConsentActivity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("KEY_APP_INFO", new ConsentAppInfo("https://privacy.test/policy", "privacy@app.test", "pub-1"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void clickSpan(TextView view, int index) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
    }

    private static List<Boolean> waitForConsent() {
        List<Boolean> answers = new ArrayList<>();
        // register is given a set-up activity along with the callback that collects the answers.
        ComponentActivity waiting = Robolectric.setupActivity(ComponentActivity.class);
        // Each dispatched answer is appended, so a list holding one value shows exactly one
        // dispatch.
        Consent.getInstance().register(waiting, answers::add);
        return answers;
    }

    @Test
    public void grantStoresAndDispatchesTheConsent() {
        List<Boolean> answers = waitForConsent();
        // This test uses the portrait variant, and the other tests use the base activity.
        Activity activity = open(ConsentPortraitActivity.class);

        activity.findViewById(R.id.grantButton).performClick();

        // A new ConsentStorage instance reads back the stored status.
        assertEquals(ConsentStatus.GRANTED, new ConsentStorage().getConsentStatus());
        assertEquals(List.of(true), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyStoresAndDispatchesTheRefusal() {
        List<Boolean> answers = waitForConsent();
        Activity activity = open(ConsentActivity.class);

        activity.findViewById(R.id.denyButton).performClick();

        assertEquals(ConsentStatus.DENIED, new ConsentStorage().getConsentStatus());
        assertEquals(List.of(false), answers);
    }

    @Test
    public void summaryLinkShowsThePartnersAndPrivacyLinksOpenPolicyAndEmail() {
        Activity activity = open(ConsentActivity.class);
        TextView summary = activity.findViewById(R.id.summary);
        // The summary names 15 partners, which matches the 13 primary and 2 secondary rows checked
        // below.
        assertTrue(summary.getText().toString().contains("15 partners"));

        // The summary's first span shows the partner details and hides the main content, and the
        // back button restores it.
        clickSpan(summary, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.partnersDetails).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.consentContent).getVisibility());
        assertEquals(13, ((ViewGroup) activity.findViewById(R.id.primaryPartners)).getChildCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.secondaryPartners)).getChildCount());
        activity.findViewById(R.id.backButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.consentContent).getVisibility());

        TextView privacy = activity.findViewById(R.id.privacy);
        clickSpan(privacy, 0);
        // The first privacy span opens the policy URL, and the second opens a mailto link built
        // from the email.
        assertEquals("https://privacy.test/policy", shadowOf(activity).getNextStartedActivity().getDataString());
        clickSpan(privacy, 1);
        assertEquals("mailto:privacy@app.test", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
