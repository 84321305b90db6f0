/*
 * Tests the rating screen along both ways it is started. One is the feedback screen's love option,
 * started for a result; the other is EmpowerRatingScreen.show with a config from
 * RatingConfigProvider. Star taps change the message, and the bottom button either opens the store
 * page or hands the rating to a new feedback screen. The last test steps a RatingState through its
 * attempts with explicit session counts and day numbers, so the timing rules are checked without a
 * clock.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import config.RatingConfigProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rating screen from its two starters, its stars and buttons, and the rule that lets it show. */
@RunWith(RobolectricTestRunner::class)
class EmpowerRatingScreenTest {

    /**
     * Runs main-looper tasks due within the next three seconds of paused time, so delayed posts on
     * these screens also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun screen(intent: Intent): EmpowerRatingScreen =
        Robolectric.buildActivity(EmpowerRatingScreen::class.java, intent).setup().get().also { idle() }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun texts(view: android.view.View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tapButton(activity: Activity) = activity.findViewById<ViewGroup>(R.id.button).getChildAt(0).performClick()

    @Test
    fun fromFeedbackHighRatingOpensStore() {
        val starter = host()
        FeedbackActivity.start(starter, null)
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(starter).nextStartedActivity).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The love option is at the list's end, so it is scrolled into view before its text is
        // searched.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        texts(list).first { it.text == activity.getString(R.string.redist_feedback_i_love_your_app) }.performClick()
        activity.findViewById<ViewGroup>(R.id.button).getChildAt(0).performClick()
        // Started for a result, so the rating's outcome can be fed back to the feedback screen
        // below.
        val ratingIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(EmpowerRatingScreen::class.java.name, ratingIntent.component!!.className)

        val rating = screen(ratingIntent)
        assertEquals(rating.getString(R.string.rating_title), text(rating, R.id.message_text))
        rating.findViewById<android.view.View>(R.id.star2).performClick()
        // Two stars switch the message to the sad one; five stars below switch it to the thanks.
        assertEquals(rating.getString(R.string.rating_sad_message), text(rating, R.id.message_text))
        rating.findViewById<android.view.View>(R.id.star5).performClick()
        assertEquals(rating.getString(R.string.redist_feedback_we_love_you_too), text(rating, R.id.message_text))
        tapButton(rating)

        val store = shadowOf(rating).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // A high rating opens the app's store page by its package name.
        assertEquals("market://details?id=" + rating.packageName, store.dataString)
        assertTrue(rating.isFinishing)
        shadowOf(activity).receiveResult(ratingIntent, Activity.RESULT_OK, shadowOf(rating).resultIntent)
        // Receiving the rating's RESULT_OK closes the feedback screen too.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromChannelLowRatingOpensFeedbackWithRating() {
        val starter = host()
        // show returns true once it has started the screen.
        assertTrue(EmpowerRatingScreen.show(starter, RatingConfigProvider.create(starter, true, listOf("locale=en"), false)))
        val rating = screen(shadowOf(starter).nextStartedActivity)
        rating.findViewById<android.view.View>(R.id.star2).performClick()
        tapButton(rating)
        idle()

        val feedback = shadowOf(rating).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        val config = IntentCompat.getParcelableExtra(feedback, "KEY_CONFIG", FeedbackConfig::class.java)!!
        assertEquals(2, config.rating)
        // The star count is appended after the params given to the config.
        assertEquals(listOf("locale=en", "2"), config.emailParams)
        // The rating screen closes once the feedback screen is started.
        assertTrue(rating.isFinishing)
    }

    @Test
    fun showsOnlyWhenAllowedAndDue() {
        val starter = host()
        assertNull(RatingConfigProvider.create(starter, false, emptyList(), false))
        // A null config never shows the screen.
        assertFalse(EmpowerRatingScreen.show(starter, null))
        // allowed, but the first attempt waits 5 sessions and 3 days from the first visit
        assertFalse(EmpowerRatingScreen.show(starter, RatingConfigProvider.create(starter, false, emptyList(), true)))
        assertNull(shadowOf(starter).nextStartedActivity)

        val params = EmpowerRatingAlgorithmParams()
        val state = RatingState.of(RatingConfigProvider.create(starter))
        state.reset()
        // With 0 sessions nothing is due; at 5 sessions, day 102 is still too early and day 103 is
        // the first day that passes.
        assertFalse(state.isDue(params, sessions = 0, today = 100))
        assertFalse(state.isDue(params, sessions = 5, today = 102))
        assertTrue(state.isDue(params, sessions = 5, today = 103))
        // Marking the showing at 5 sessions and day 103 sets the base for the next gap.
        state.markShown(sessions = 5, today = 103)
        // the second attempt waits 10 sessions and 5 days
        assertFalse(state.isDue(params, sessions = 14, today = 120))
        // 15 = 5 + 10 sessions and 108 = 103 + 5 days meet both gaps.
        assertTrue(state.isDue(params, sessions = 15, today = 108))
        // after four stars, 30 sessions and 30 days
        state.markRated(4)
        // Counted from the last showing at 5 and 103, 34 sessions is one short of 35.
        assertFalse(state.isDue(params, sessions = 34, today = 200))
        // 35 = 5 + 30 sessions and 133 = 103 + 30 days.
        assertTrue(state.isDue(params, sessions = 35, today = 133))
        // past the last attempt, every repeatDays days
        state.markRated(1)
        // Three more showings use up the remaining attempts, after which sessions no longer
        // matter.
        repeat(3) { state.markShown(sessions = 35, today = 133) }
        assertFalse(state.isDue(params, sessions = 1000, today = 222))
        // Day 223 is 90 days after the last showing on day 133, the default repeat gap these
        // asserts imply; day 222 is still too early even with 1000 sessions.
        assertTrue(state.isDue(params, sessions = 35, today = 223))
    }
}
