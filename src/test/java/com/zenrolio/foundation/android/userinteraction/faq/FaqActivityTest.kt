/*
 * Drives the FAQ screen end to end under Robolectric. A plain host activity calls
 * FaqActivity.start, and the intent it records is used to build the real screen. The tests then
 * tap rows, the bottom button and the toolbar's back arrow. Rows are read by scrolling the list
 * one position at a time, since only laid-out rows have view holders. Screens opened by an action
 * are checked through recorded intents, popped one per call, so choose and nextStarted calls must
 * come in matching order. The purchase store is a shared global that one test swaps and tearDown
 * puts back.
 */
package com.zenrolio.foundation.android.userinteraction.faq

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Purchases

/** The FAQ screen: from its start with the app's content to the screen each action opens. */
@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {

    /**
     * Captured when the test instance is built, before any test swaps the store, so tearDown can
     * put back the default one.
     */
    private val unpaid = Purchases.store

    @After
    fun tearDown() {
        // Without this reset, the ad-free store set in the purchased-user test would stay in place
        // for later tests and hide the ads row there too.
        Purchases.store = unpaid
    }

    /**
     * Runs the tasks queued on the paused main looper, so posted UI updates and started activities
     * are in place before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): FaqActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The lambda supplies the e-mail params; the same list comes back in the feedback config
        // checked further down.
        FaqActivity.start(host) { listOf("locale=en") }
        // Going through start and building from the recorded intent exercises the real launch path
        // and its extras rather than a hand-made intent.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(FaqActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows' texts of the list shown, scrolled through. */
    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each position is scrolled to and idled first; otherwise a position outside the laid-out
        // window has no view holder and the !! fails. A row is either a bare TextView or holds one
        // with the title id.
        return (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            idle()
            (list.findViewHolderForAdapterPosition(position)!!.itemView as? TextView
                ?: list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.title)).text.toString()
        }
    }

    private fun row(activity: Activity, text: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // A text that is not listed gives -1 here, and the view-holder lookup below then fails the
        // test with a null.
        val position = rows(activity).indexOf(text)
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks the main screen's entry and taps its button (a RedistButton takes clicks inside). */
    private fun choose(activity: Activity, title: Int) {
        row(activity, activity.getString(title)).performClick()
        activity.findViewById<ViewGroup>(R.id.button)!!.getChildAt(0).performClick()
        idle()
    }

    private fun back(activity: Activity) {
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)!!
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    /**
     * Pops the next recorded intent, so each call consumes one start; with none left it gives null
     * and the !! on the component fails.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun appContentAndEachActionsTarget() {
        val activity = launch()
        // The main list in its expected order; with the store left at its default, the ads prompt
        // is among the seven rows.
        val main = listOf(
            R.string.faq_howto_title, R.string.faq_issue_title, R.string.faq_feature_title,
            R.string.faq_subscription_howto_title, R.string.redist_feedback_lots_of_annoying_ads,
            R.string.redist_feedback_i_love_your_app, R.string.faq_other_title,
        ).map { activity.getString(it) }
        assertEquals(main, rows(activity))

        // how-to: categories and problems; a tap shows the answer; back returns to the main list
        choose(activity, R.string.faq_howto_title)
        assertEquals(activity.getString(R.string.faq_howto_title), activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        val problem = row(activity, activity.getString(R.string.faq_howto_account_recover_pw_problem))
        val answer = problem.findViewById<TextView>(R.id.description)
        // The answer's view is already in the row but stays hidden until the row itself is tapped.
        assertFalse(answer.isShown)
        problem.performClick()
        assertTrue(answer.isShown)
        assertEquals(activity.getString(R.string.faq_howto_account_recover_pw_solution), answer.text.toString())
        back(activity)
        // Back from a category restores the same seven rows, so later choose calls find their
        // entries again.
        assertEquals(main, rows(activity))

        choose(activity, R.string.faq_issue_title)
        // Only a subset is checked: the issue list holds a popular header and the backup problem
        // among its rows.
        assertTrue(rows(activity).containsAll(listOf(R.string.faq_popular, R.string.faq_issue_backup_problem).map { activity.getString(it) }))
        back(activity)

        choose(activity, R.string.faq_subscription_howto_title)
        assertEquals(listOf(R.string.faq_subscription_howto_cancel_subscription_problem, R.string.faq_subscription_howto_account_get_refund_problem).map { activity.getString(it) }, rows(activity))
        back(activity)

        // a feature request is written on the feedback screen, with the FAQ's email params
        choose(activity, R.string.faq_feature_title)
        val feedback = nextStarted(activity)
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        val config = IntentCompat.getParcelableExtra(feedback, "KEY_CONFIG", FeedbackConfig::class.java)!!
        assertTrue(config.isSingleFeedbackStage)
        // The params given to FaqActivity.start reach the feedback config unchanged.
        assertEquals(listOf("locale=en"), config.emailParams)

        // The FAQ stays on its main list after starting another screen, which is why these choose
        // calls can follow one another without a back.
        choose(activity, R.string.faq_other_title)
        assertEquals(FeedbackActivity::class.java.name, nextStarted(activity).component!!.className)
        choose(activity, R.string.redist_feedback_lots_of_annoying_ads)
        assertEquals("com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity", nextStarted(activity).component!!.className)
        choose(activity, R.string.redist_feedback_i_love_your_app)
        assertEquals("com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen", nextStarted(activity).component!!.className)

        // back on the main screen leaves the FAQ
        back(activity)
        // With no category open, the back arrow finishes the activity instead of changing the
        // list.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun purchaseAndRatingPromptsOpenTheirScreens() {
        val activity = launch()
        choose(activity, R.string.redist_feedback_lots_of_annoying_ads)
        // Building the purchase screen from the captured intent lets its parsed config be read.
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, nextStarted(activity)).setup().get()
        // The placement tells the purchase screen it was opened from the FAQ.
        assertEquals("FAQ", purchase.config.placement)
        choose(activity, R.string.redist_feedback_i_love_your_app)
        val rating = Robolectric.buildActivity(EmpowerRatingScreen::class.java, nextStarted(activity)).setup().get()
        // The rating screen accepted the intent it was given and did not close itself on start.
        assertFalse(rating.isFinishing)
    }

    @Test
    fun purchasedUserSeesNoPurchasePromptAndRowsStillMatchTheirActions() {
        // A store that reports both ad-free and premium; tearDown restores the default afterwards.
        Purchases.store = object : Purchases.Store {
            override fun isAdFree() = true
            override fun isPremiumActive() = true
        }
        val activity = launch()
        val rows = rows(activity)
        assertFalse(rows.contains(activity.getString(R.string.redist_feedback_lots_of_annoying_ads)))
        // Seven main entries minus the hidden ads prompt leaves six.
        assertEquals(6, rows.size)
        // the row after the hidden one is still the rating prompt
        choose(activity, R.string.redist_feedback_i_love_your_app)
        assertEquals("com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen", nextStarted(activity).component!!.className)
    }
}
