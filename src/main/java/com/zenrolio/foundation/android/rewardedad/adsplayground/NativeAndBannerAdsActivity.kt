/*
 * Hosts an ad playground that loads banner, fullscreen and native ads from an AdsFactory class
 * passed in the launching Intent, with confetti effects on top. The companion start packs the
 * factory class and a theme into extras, and onCreate reads them back before super.onCreate.
 * setupAds then creates the lazy controllers, ties the AdsController's active state to lifecycle
 * start and stop, and places any displayed native ad in overlayFrame. Analytics open and close
 * events bracket the screen, and the close event carries the time since construction.
 */
package com.zenrolio.foundation.android.rewardedad.adsplayground

import adscontrol.AdContainerController
import adscontrol.AdsController
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.zenrolio.androidx.lifecycle.observe
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.NativeAdInfo
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewType
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener
import com.zenrolio.foundation.android.BaseApplication
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.rewarded.databinding.ActivityAdsPlaygroundBinding
import events.AdsPlaygroundEvents
import java.util.Calendar
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import screen.ScreenSize
import timeformat.TimeFormatter
import rewards.AdsFactory
import unnamed.ActivityBindingDelegate
import unnamed.ReflectiveViewBinder

class NativeAndBannerAdsActivity : AppCompatActivity(R.layout.activity_ads_playground) {

    /**
     * Assigned once in onCreate. Both lazy controllers read it, so neither may be touched before
     * that assignment.
     */
    private lateinit var adsFactoryClass: Class<out AdsFactory>
    /**
     * ViewFinder(-1, ...) binds to the first child of the content frame, which is the layout
     * inflated from the constructor's layout id.
     */
    private val binding by ActivityBindingDelegate(
        ActivityBindingFunction(ReflectiveViewBinder(ActivityAdsPlaygroundBinding::class.java, ViewFinder(-1, this)))
    )
    private val adsController by lazy { createAdsController() }
    private val nativeAdController by lazy { createNativeAdController() }
    /**
     * Captured at construction. finish subtracts it to get the time spent on the screen.
     */
    private val createdAtMillis = Calendar.getInstance().timeInMillis

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        val extras = intent.extras
        // API 33 and later use the typed getSerializable. Older versions use the untyped call with
        // a safe cast, which yields null for a non-Class value.
        val factoryClass = if (extras != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable("EXTRA_ADS_FACTORY", Class::class.java)
            } else {
                extras.getSerializable("EXTRA_ADS_FACTORY") as? Class<*>
            }
        } else {
            null
        }
        // If the extras or the extra are missing, the !! throws here and onCreate stops before
        // super.onCreate.
        adsFactoryClass = factoryClass!! as Class<out AdsFactory>

        // The theme is set before super.onCreate so the layout inflates with it. getInt returns 0
        // for an absent key, so the fallback style applies only when there are no extras at all.
        setTheme(intent.extras?.getInt("EXTRA_STYLE") ?: R.style.Theme_AdsPlayground)
        super.onCreate(savedInstanceState)
        binding.root.postDelayed({ spinnerConfig.setPosition(-50f, binding.root.width + 50f, -50f, -50f).streamFor(800, 1000L) }, 300L)
        // The first tap on root runs onAdDismissClick, which then removes this listener.
        binding.root.setOnClickListener(::onAdDismissClick)
        binding.primaryImage.setOnClickListener(::onBackClick)
        setupAds()
        BaseApplication.getAnalytics().logEvent(AdsPlaygroundEvents.createOpenEvent())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        // Only down and move touches spawn confetti. The event is always passed on to super.
        if (event != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            onSpinnerTouch(event)
        }

        return super.onTouchEvent(event)
    }

    override fun finish() {
        // The elapsed milliseconds since construction are formatted. The !! requires the formatter
        // to return a non-null string.
        val duration = TimeFormatter.formatDuration(Calendar.getInstance().timeInMillis - createdAtMillis)
        BaseApplication.getAnalytics().logEvent(AdsPlaygroundEvents.createCloseEvent(duration!!))
        super.finish()
    }

    private fun onSpinnerTouch(event: MotionEvent) {
        val rect = Rect()
        binding.konfettiView.getGlobalVisibleRect(rect)
        // The window-relative y is shifted by konfettiView's global top so the burst lands under
        // the finger. A down gives 40 particles and each move gives 10.
        spinnerConfig.setPosition(event.x, event.y - rect.top).burst(if (event.action == MotionEvent.ACTION_MOVE) 10 else 40)
    }

    private fun createAdsController(): AdsController = let {
        val adsFactory = adsFactoryClass.newInstance()
        val adContainerController = AdContainerController(this, binding.adContainer)
        val bannerAdProvider = adsFactory.bannerAdProvider
        val fullscreenAdProvider = adsFactory.fullscreenAdProvider
        val fullscreenAdPlatforms = adsFactory.fullscreenAdPlatforms

        // An anonymous subclass of AdsController built from this factory's providers and an
        // AdContainerController over adContainer.
        object : AdsController(this, bannerAdProvider, fullscreenAdProvider, fullscreenAdPlatforms, adContainerController) {}
    }

    /**
     * Creates its own factory instance, separate from the one used in createAdsController.
     */
    private fun createNativeAdController(): NativeAdsDispatcher = adsFactoryClass.newInstance().createNativeAdController()

    /**
     * A getter rather than a stored value, so each access builds a new ParticleSystem for one
     * stream or burst.
     */
    private val spinnerConfig: ParticleSystem
        get() = binding
            .konfettiView
            .build()
            .addColors(
                Color.RED,
                0xffa500,
                Color.YELLOW,
                Color.GREEN,
                0x187bcd,
                Color.BLUE,
                0x5a009d
            )
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12, 6f), Size(10, 5f), Size(8, 4f))
            .setDirection(0.0, 359.0)
            .setTimeToLive(1500L)
            .setFadeOutEnabled(true)
            .setSpeed(2f, 5f)

    /**
     * The first use of adsController here triggers its lazy creation. Banner ads are prepared
     * before fullscreen ads, both sized to the screen.
     */
    private fun setupAds() = adsController.run {
        prepareBannerAds(screenAdSize)
        prepareFullscreenAds(screenAdSize)

        // The controller is active only between lifecycle start and stop.
        lifecycle.observe(start = { setActive(true) }, stop = { setActive(false) })
        // Only onDisplay acts. Dismiss and error leave the overlay as it is.
        nativeAdController.showAd(object : OnAdShowListener {
            override fun onDisplay(info: AdInfo) = showNativeAd(info)

            override fun onDismiss(info: AdInfo) {}

            override fun onError(message: String, info: AdInfo) {}
        })
    }

    /**
     * Recomputed on each access from the current display metrics in pixels.
     */
    private val screenAdSize: ScreenSize
        get() = ScreenSize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

    /**
     * One-shot: this hides secondaryImage and leaves root unclickable afterwards.
     */
    private fun onAdDismissClick(@Suppress("UNUSED_PARAMETER") view: View) {
        binding.secondaryImage.visibility = View.GONE
        binding.root.setOnClickListener(null)
        binding.root.isClickable = false
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun showNativeAd(adInfo: AdInfo) {
        // The cast throws if the dispatcher reports a non-native AdInfo.
        val nativeAdInfo = adInfo as NativeAdInfo
        // Clearing first means repeated onDisplay calls leave only the latest ad view in the
        // frame.
        binding.overlayFrame.removeAllViews()
        val nativeAdViewWrapper = nativeAdInfo.getAdViewWrapper(NativeAdViewConfig("AdsPlayground", NativeAdViewType.TEMPLATE_MEDIUM, -1, true))
        binding.overlayFrame.addView(nativeAdViewWrapper.view)
        binding.overlayFrame.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate. The Class object is passed as a
         * Serializable extra.
         */
        fun start(
            activity: Activity,
            adsFactoryClass: Class<out AdsFactory>,
            @StyleRes style: Int,
        ) {
            val intent = Intent(
                null,
                null,
                activity,
                NativeAndBannerAdsActivity::class.java
            ).apply {
                putExtra(
                    "EXTRA_ADS_FACTORY",
                    adsFactoryClass
                )
                putExtra(
                    "EXTRA_STYLE",
                    style
                )
            }
            activity.startActivity(intent)
        }
    }
}
