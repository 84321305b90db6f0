/*
 * Tests the app-open cross-promo screen and AppOpenRemoteCrossPromoShowLogic under Robolectric.
 * The screen is opened through AppOpenCrossPromoActivity.show on a host activity. Because
 * Robolectric only records activity starts, open() builds the screen from the host's next started
 * intent. Show rules are driven through the shared-preference counters that shouldShow reads, and
 * app selection through the global CrossPromoState.payload, which tearDown clears.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.advertising.crosspromo.appopen.AppOpenRemoteCrossPromoConfig
import com.zenrolio.foundation.advertising.crosspromo.appopen.AppOpenRemoteCrossPromoShowLogic
import com.zenrolio.foundation.advertising.inhouse.appopen.AppOpenCrossPromoActivity
import com.zenrolio.foundation.crosspromotion.CrossPromoAppOpenInfo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CrossPromoState

/** The app-open cross-promo screen and the rules that decide whether and what it shows. */
@RunWith(RobolectricTestRunner::class)
class AppOpenCrossPromoTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The last argument, 3, is the priority; the copies in the selection test take 2 and 1, which
     * makes this app the highest.
     */
    private val flashlight = CrossPromoAppOpenInfo("com.zenrolio.flashlight", R.drawable.in_house_mirror_icon,
        R.string.in_house_mirror, listOf(R.string.localization_continue), 3)

    /**
     * Counts calls of the dismiss callback passed to show().
     */
    private var dismissed = 0

    @After
    fun tearDown() {
        // payload is global state, so a list set by one test would change which app the next test
        // selects.
        CrossPromoState.payload = null
    }

    private fun open(): Pair<Activity, AppOpenCrossPromoActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The lambda is the dismiss callback; the screen itself is built on the next line from the
        // intent that show() started.
        AppOpenCrossPromoActivity.show(host, AppOpenRemoteCrossPromoConfig(flashlight, false, 0)) { dismissed++ }
        val screen = Robolectric.buildActivity(AppOpenCrossPromoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return host to screen
    }

    @Test
    fun installOpensTheStoreAndContinueClosesAfterItsDelay() {
        val (_, screen) = open()
        // The name text comes from the info's name string resource.
        assertEquals("Mirror", screen.findViewById<TextView>(R.id.app_name).text.toString())
        val continueLayout = screen.findViewById<View>(R.id.continue_layout)
        // Continue is not clickable at first; it becomes clickable after 3 s of main-looper time.
        assertFalse(continueLayout.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(continueLayout.performClick())
        assertTrue(screen.isFinishing)
        // Continue both finishes the screen and calls the dismiss callback, once.
        assertEquals(1, dismissed)

        // A fresh screen, because the first one is already finishing.
        val (_, second) = open()
        (second.findViewById<View>(R.id.install_button) as android.view.ViewGroup).getChildAt(0).performClick()
        val store = shadowOf(second).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link carries the promoted package as id and this app's package as utm_source.
        assertEquals("com.zenrolio.flashlight", store.data!!.getQueryParameter("id"))
        assertEquals(context.packageName, store.data!!.getQueryParameter("utm_source"))
        assertTrue(second.isFinishing)
    }

    @Test
    fun installButtonShowsItsText() {
        val (_, screen) = open()
        val button = (screen.findViewById<View>(R.id.install_button) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals(context.getString(R.string.app_open_cross_promo_install), button.text.toString())
    }

    /**
     * Writes the session count, the activity count and the activity count at the last show.
     * commit() writes synchronously, so shouldShow sees the values at once.
     */
    private fun counters(sessions: Int, activities: Int, lastShow: Int = 0) {
        context.getSharedPreferences("session_counter", Context.MODE_PRIVATE).edit().putInt("session_count", sessions).commit()
        context.getSharedPreferences("usage_counters", Context.MODE_PRIVATE).edit().putInt("activity", activities).commit()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("last_app_open_show_counter", lastShow).commit()
    }

    @Test
    fun showsFromTheFourthSessionAndTwoActivitiesAfterTheLastShow() {
        val logic = AppOpenRemoteCrossPromoShowLogic()
        counters(3, 5)
        // Three sessions are too few, even with activities.
        assertFalse(logic.shouldShow())
        counters(4, 0)
        assertFalse(logic.shouldShow())
        counters(4, 10, lastShow = 9)
        // The gap 10 − 9 = 1 is too small; with lastShow 8 the gap is 2 and the promo shows, so it
        // needs a fourth session and at least two activities since the last show.
        assertFalse(logic.shouldShow())
        counters(4, 10, lastShow = 8)
        assertTrue(logic.shouldShow())
        logic.notifyAppWasPromoted("x")
        // After a promotion is recorded, the same counters no longer allow a show.
        assertFalse(logic.shouldShow())
    }

    @Test
    fun picksHighPriorityFirstThenTheGroupAndStartsOverWhenAllWerePromoted() {
        val logic = AppOpenRemoteCrossPromoShowLogic()
        // With no payload there is nothing to select.
        assertNull(logic.selectAppToShow(context))
        val medium = flashlight.copy(appId = "medium", priority = 2)
        val low = flashlight.copy(appId = "low", priority = 1)
        // Listed lowest priority first, so the order of the list does not decide the choice.
        CrossPromoState.payload = listOf(low, medium, flashlight)
        assertEquals(flashlight, logic.selectAppToShow(context))
        logic.notifyAppWasPromoted(flashlight.appId)
        assertEquals(medium, logic.selectAppToShow(context))
        logic.notifyAppWasPromoted(medium.appId)
        // Every app of the high and medium groups was shown: flags cleared, high again, group now low.
        assertEquals(flashlight, logic.selectAppToShow(context))
        logic.notifyAppWasPromoted(flashlight.appId)
        assertEquals(low, logic.selectAppToShow(context))
    }
}
