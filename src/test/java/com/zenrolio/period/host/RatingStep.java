package com.zenrolio.period.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import config.RatingConfigProvider;

/**
 * Start step "rating": the rating screen as the Flutter channel's showRating opens it with
 * forceShow and the app's rating config; with a star count in host.args (1 to 5) that star is
 * tapped before the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingStep {

    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    @Test
    public void rating() throws IOException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean shown = EmpowerRatingScreen.show(host, RatingConfigProvider.create(host, true, Collections.emptyList(), false));
        System.out.println("shown: " + shown);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity rating = Robolectric.buildActivity(EmpowerRatingScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String args = System.getProperty("host.args", "").trim();
        if (!args.isEmpty()) {
            rating.findViewById(STARS[Integer.parseInt(args) - 1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.show(rating);
    }
}
