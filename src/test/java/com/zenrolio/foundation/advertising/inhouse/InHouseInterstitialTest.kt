/*
 * Tests InHouseInterstitialAdUnit together with the InHouseInterstitialActivity that its showAd
 * starts. Robolectric records the start intent on the host, so showAndOpen builds the screen from
 * that intent. The screen reports its display and dismissal back to the unit's listener, which
 * records them as strings. The last test checks which app each show promotes, from the intent's
 * app_to_promote ordinal, and that a load with nothing left to promote reports no fill.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import com.zenrolio.foundation.advertising.MainLooperExecutionContext
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit
import com.zenrolio.foundation.crosspromotion.CrossPromotionApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-house interstitial: its unit starts the screen, which reports its show and dismissal back. */
@RunWith(RobolectricTestRunner::class)
class InHouseInterstitialTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    /**
     * Listener callbacks in order; errors carry the AdError value.
     */
    private val events = mutableListOf<String>()

    private fun unit() = InHouseInterstitialAdUnit(host, MainLooperExecutionContext()).apply {
        setAdUnitListener(object : AdUnitListener<ContentAdUnit> {
            override fun onDismiss(unit: ContentAdUnit) { events += "dismiss" }
            override fun onDisplay(unit: ContentAdUnit) { events += "display" }
            override fun onError(unit: ContentAdUnit, error: AdError) { events += "error $error" }
            override fun onLoad(unit: ContentAdUnit) { events += "load" }
        })
    }

    /**
     * Loads, shows and then builds the screen that the show started. Callbacks posted from the
     * screen need a later idle.
     */
    private fun showAndOpen(unit: InHouseInterstitialAdUnit): InHouseInterstitialActivity {
        unit.loadAd()
        unit.showAd()
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(InHouseInterstitialActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsThePromotedAppAndReportsItsDismissal() {
        val unit = unit()
        val screen = showAndOpen(unit)
        // Runs the display callback that the screen posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Flashlight", screen.findViewById<TextView>(com.lbrc.PeriodCalendar.R.id.application_name).text.toString())
        screen.findViewById<android.view.View>(R.id.close_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("load", "display", "dismiss"), events)
    }

    @Test
    fun aSecondShowOfTheSameUnitReportsItsDisplayOnce() {
        val unit = unit()
        // The first show is closed completely before the list is cleared, so only the second
        // show's callbacks remain.
        showAndOpen(unit).findViewById<android.view.View>(R.id.close_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        events.clear()
        showAndOpen(unit)
        shadowOf(Looper.getMainLooper()).idle()
        // The second show reports one load and one display, with no repeated display from the
        // earlier screen.
        assertEquals(listOf("load", "display"), events)
    }

    @Test
    fun promotesEachAppOnceSkippingInstalledAndExcludedOnesThenStartsOver() {
        // Installing this package makes FRACTION count as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.zenrolio.calculator.fraction" })
        InHouseAdProvider.excludeApp(CrossPromotionApp.CALCU)
        val unit = unit()
        val promoted = (1..5).map {
            // app_to_promote holds the ordinal of the promoted CrossPromotionApp.
            showAndOpen(unit).intent.getIntExtra("app_to_promote", -1).let { CrossPromotionApp.values()[it] }
        }
        // FRACTION's paid version is installed, CALCU excluded, this app never promoted.
        assertEquals(listOf(CrossPromotionApp.FLASHLIGHT, CrossPromotionApp.CALC_PLUS, CrossPromotionApp.CURRENCY_CONVERTER,
            CrossPromotionApp.MIRROR, CrossPromotionApp.FLASHLIGHT), promoted)
        // With every app's package installed, no app remains to promote.
        CrossPromotionApp.values().forEach {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it.packageName })
        }
        unit.loadAd()
        // The load reports NO_FILL through onError.
        assertEquals("error ${AdError.NO_FILL}", events.last())
    }
}
