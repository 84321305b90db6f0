/*
 * Checks that the banner container keeps an in-house banner in place until that banner's minimum
 * time has passed, and then reveals the mediated AdMob banner with its first loaded unit shown.
 * MediatedBanner feeds the configured ad unit ids into a mediator and a sequencer that share one
 * execution context. Configuration builds that banner for the container and keeps it for
 * inspection, and InHouse supplies a bare view. The first unit's load is forced to fail through
 * AdView.failLoads, which tearDown clears, and idle advances the main looper's clock.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import bannerad.BannerAdListener
import bannerad.BannerAdView
import bannerad.BannerConfiguration
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.zenrolio.foundation.advertising.MainLooperExecutionContext
import com.zenrolio.foundation.advertising.SimpleAdSequencer
import com.zenrolio.foundation.advertising.admob.AdMobAdUnitFactory
import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.mediation.AdUnitLogic
import com.zenrolio.foundation.advertising.mediation.AdUnitMediator
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics
import com.zenrolio.foundation.advertising.mediation.SimpleAdUsageLogger
import com.zenrolio.foundation.advertising.provider.IAdUnit
import inhouse.InHouseView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A banner container over mediated AdMob banners, behind an in-house banner. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zenrolio.foundation.time"]) // Clock follows the main looper's time
class BannerAdContainerTest {
    private val shown = mutableListOf<String>()

    /** The AdMob units of the configuration, in priority order, run by a sequencer (the units' own views stay out of the tree here). */
    private inner class MediatedBanner(activity: Activity, adUnitIds: List<String>) : BannerAdView {
        // One context instance is handed to the factory, mediator and sequencer, so all of them
        // schedule through the same object.
        private val context = MainLooperExecutionContext()
        // Diagnostics that ignore every status report; the test checks views, not these reports.
        private val diagnostics = object : IAdDiagnostics {
            override fun beginPreparingAd(adType: IAdDiagnostics.AdType) {}
            override fun setAdSequencerStatus(adType: IAdDiagnostics.AdType, status: String) {}
            override fun setAdSearchStatus(adType: IAdDiagnostics.AdType, adSettingsName: String?, status: String) {}
            override fun setAdProviderStatus(adType: IAdDiagnostics.AdType, adSettingsName: String, providerName: String, status: String) {}
            override fun setAdProviderFailedStatus(adType: IAdDiagnostics.AdType, adSettingsName: String, error: String) {}
            override fun setCurrentlyDisplayingAd(adType: IAdDiagnostics.AdType, adSettingsName: String, providerName: String?) {}
        }
        private val mediator = AdUnitMediator(SimpleAdUsageLogger(), context, diagnostics)
        private val sequencer = SimpleAdSequencer(mediator, 30, context, diagnostics)
        // Set by the container through setListener and null until then, so start and the display
        // handler skip their callbacks before it is set.
        private var listener: BannerAdListener? = null
        // Kept in id order so the test can map each unit to its visibility.
        val units: List<IAdUnit>
        override val view = FrameLayout(activity)

        init {
            val factory = AdMobAdUnitFactory(activity, context, null)
            // Each id becomes one 320 by 50 AdMob banner registered with the mediator under its
            // own id as settings name. Every unit gets the same values 1f and 5, so those values
            // favour none of them.
            units = adUnitIds.map { id ->
                val configuration = AdMobBannerAdUnitConfiguration(id, AdSize(320, 50), AdUnitOptions(id, 1f, 5))
                factory.create(configuration).also { unit -> mediator.add(AdUnitLogic(unit, id, 1f, 5, id)) }
            }
            // Forwards the displayed unit's settings name, which is its id here, to the
            // container's listener.
            mediator.adDisplayed.addHandler { _, unit -> listener?.onShown(unit.settingsName) }
        }

        override fun setListener(listener: BannerAdListener?) { this.listener = listener }
        // Reports the request to the listener before resuming the sequencer, which begins the ad
        // search.
        override fun start() { listener?.onRequested(); sequencer.resumeAds() }
        override fun pause() = sequencer.pauseAds()
        override fun resume() = sequencer.resumeAds()
        override fun destroy() = sequencer.destroyAds()
    }

    /**
     * Builds a MediatedBanner over the given ids and keeps the latest one in banner for
     * assertions. The field stays null until the container calls createBannerAdView.
     */
    private inner class Configuration(private val adUnitIds: List<String>) : BannerConfiguration {
        var banner: MediatedBanner? = null
        override fun createBannerAdView(activity: Activity, context: Context, width: Int) =
            MediatedBanner(activity, adUnitIds).also { banner = it }
        /**
         * The fixed height of 50 matches the AdSize height given to every unit.
         */
        override fun getAdHeight(context: Context, width: Int) = 50
    }

    private class InHouse(context: Context) : InHouseView {
        override val view = View(context)
        override fun setDarkTheme(isDarkTheme: Boolean) {}
    }

    @After
    fun tearDown() = AdView.failLoads.clear()

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that fall due; no real
     * time passes.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun showsTheFirstUnitWithAnAdAfterTheInHouseBannersMinimumTime() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val configuration = Configuration(listOf("ca-app-pub-1/first", "ca-app-pub-1/second"))
        var inHouse: InHouse? = null
        // The in-house factory keeps the view it builds so the test can check whether that view is
        // still attached.
        val container = BannerAdContainer(activity, activity, configuration,
            InHouseConfiguration { _, context, _, _ -> InHouse(context).also { inHouse = it } })
        activity.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Only the first id fails, with error code 3, so the sequencer has to move on to the
        // second unit.
        AdView.failLoads["ca-app-pub-1/first"] = LoadAdError(3, "No fill", "test")
        container.startWhenReady()
        // After one second of looper time a unit is shown, but the mediated banner is still
        // expected to stay hidden behind the in-house banner.
        idle(1_000)
        val banner = configuration.banner!!
        // Per-unit visibility in id order: false, true means the failed first unit is hidden and
        // the second is shown.
        assertEquals(listOf(false, true), banner.units.map { it.isVisible })
        assertEquals(View.INVISIBLE, banner.view.visibility)
        assertEquals(container, inHouse!!.view.parent)

        // the in-house banner's minimum time is measured on the monotonic clock, which the looper does not move
        Thread.sleep(4_000)
        idle(4_000) // a delayed show waits at most the whole 4 s of looper time
        // Once both real time and looper time have passed the minimum, the mediated banner becomes
        // visible and the in-house view is detached.
        assertEquals(View.VISIBLE, banner.view.visibility)
        assertEquals(null, inHouse!!.view.parent)
    }
}
