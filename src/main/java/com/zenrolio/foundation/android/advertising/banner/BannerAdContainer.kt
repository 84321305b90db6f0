/*
 * Hosts a banner ad in a FrameLayout whose height is fixed to the configured ad height plus an
 * optional divider. The constructor builds the divider, an optional debug status view and an
 * in-house placeholder banner. Once the container is attached and resumed, startWhenReady creates
 * the network ad view, which stays invisible until the ad listener reports a show. showAd keeps
 * the in-house banner up until the four-second timeout, counted from construction, has passed,
 * deferring the reveal through ShowDelayedListener when needed. Lifecycle pause and resume are
 * passed on to the ad view, and companion fields shared by every instance track first-show timing
 * for analytics.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.app.Activity
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import bannerad.BannerAdListener
import bannerad.BannerAdView
import bannerad.BannerConfiguration
import bannerad.BannerEvents
import bannerad.ContainerConfiguration
import bannerad.ContainerPosition.BOTTOM
import bannerad.ContainerPosition.TOP
import com.lbrc.PeriodCalendar.R
import com.zenrolio.androidx.lifecycle.onResumeOnce
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.android.advertising.banner.StatusView.Status.FAILED
import com.zenrolio.foundation.android.advertising.banner.StatusView.Status.REQUESTING
import com.zenrolio.foundation.android.advertising.banner.StatusView.Status.SHOWING
import inhouse.InHouseView
import unnamed.AppSettings
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

@Suppress("RedundantVisibilityModifier")
public class BannerAdContainer : FrameLayout {

    /**
     * Passed to the configurations when creating both the in-house view and the banner ad view;
     * the context may differ from it.
     */
    private val activity: Activity
    /**
     * Taken from the view tree on attach and cleared on detach; while it is null, startWhenReady
     * does nothing.
     */
    private var lifecycle: Lifecycle? = null
    /**
     * Created by addAdView once a width is known; a non-null value means an ad view is already
     * present, so repeated starts return early.
     */
    private var adView: BannerAdView? = null
    /**
     * Only created when the debug in-house refresh is enabled, so every handler?. call is a no-op
     * otherwise.
     */
    private var handler: Handler? = null
    private val bannerConfiguration: BannerConfiguration
    private val inHouseConfiguration: InHouseConfiguration
    private val containerConfiguration:ContainerConfiguration

    /**
     * Minimum time, counted from requestMark, that the in-house banner stays on screen before a
     * network ad may replace it.
     */
    private val timeout: Duration = 4.seconds
    /**
     * Debug-only loop: swaps in a freshly created in-house view at index 0, beneath the divider
     * and ad view, then reposts itself every 3000 ms until detach clears the handler.
     */
    private val inHouseRefresher = object : Runnable {
        override fun run() {
            inHouseView?.let { removeView(it.view) }
            inHouseView = null
            inHouseConfiguration.createView(activity, context, this@BannerAdContainer, darkTheme)?.let {
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                when (containerConfiguration.position) {
                    TOP -> layoutParams.topMargin = containerConfiguration.dividerHeight
                    BOTTOM -> layoutParams.bottomMargin = containerConfiguration.dividerHeight
                }
                addView(it.view, 0, layoutParams)
                inHouseView = it
            }
            handler?.postDelayed(this, 3000)
        }
    }

    private var darkTheme: Boolean = false
    private var divider: View? = null
    private var debugView: StatusView? = null
    /**
     * Set only when the constructor creates an in-house view; while it is null, showAd reveals the
     * ad at once.
     */
    private var requestMark: TimeSource.Monotonic.ValueTimeMark? = null
    private var inHouseView: InHouseView? = null

    /**
     * Registered on attach and removed on detach, so pause and resume reach the ad view only while
     * the container is attached.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            pauseAd()
        }

        override fun onResume(owner: LifecycleOwner) {
            resumeAd()
        }
    }

    /**
     * Routes callbacks from the ad view into the container; it is cleared before the ad view is
     * destroyed.
     */
    private val adListener = object : BannerAdListener {
        override fun onFailed() {
            this@BannerAdContainer.onAdFailed()
        }

        override fun onClicked(provider: String) {
            reportClick(provider)
        }

        override fun onRequested() {
            requestAd()
        }

        override fun onShown(provider: String) {
            showAd(provider)
        }
    }

    @JvmOverloads
    public constructor(
        activity: Activity,
        context: Context = activity,
        bannerConfiguration: BannerConfiguration,
        inHouseConfiguration: InHouseConfiguration = InHouseConfiguration.createDefault(),
        containerConfiguration: ContainerConfiguration = ContainerConfiguration()
    ) : super(context) {
        this.activity = activity
        this.bannerConfiguration = bannerConfiguration
        this.inHouseConfiguration = inHouseConfiguration
        this.containerConfiguration = containerConfiguration

        val uiMode = context.resources.configuration.uiMode
        // Night mode in the context's resources sets the default in-house theme;
        // setInHouseViewDarkTheme can override it later.
        darkTheme = uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES

        setBackgroundColor(containerConfiguration.backgroundColor)

        if (containerConfiguration.dividerHeight > 0) {
            val divider = View(context)
            divider.setBackgroundColor(containerConfiguration.dividerColor)
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerConfiguration.dividerHeight)
            // The divider sits on the edge named by position, and the banner views take the same
            // height as a margin on that side so they do not overlap it.
            when (containerConfiguration.position) {
                TOP -> layoutParams.gravity = Gravity.TOP
                BOTTOM -> layoutParams.gravity = Gravity.BOTTOM
            }
            addView(divider, layoutParams)
            this.divider = divider
        }

        if (DebugMenu.isEnabled && AppSettings().getBoolean(STATUS_VIEW_KEY, false)) {
            val debugView = StatusView(context)
            this.debugView = debugView
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(debugView, layoutParams)
        }

        // Index 0 puts the in-house banner beneath the divider and debug view; if createView
        // returns null there is no placeholder and requestMark stays null.
        inHouseView = inHouseConfiguration.createView(activity, context, this, darkTheme)?.also { inHouseView ->
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            when (containerConfiguration.position) {
                TOP -> layoutParams.topMargin = containerConfiguration.dividerHeight
                BOTTOM -> layoutParams.bottomMargin = containerConfiguration.dividerHeight
            }
            addView(inHouseView.view, 0, layoutParams)
            inHouseView.view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_house_banner_show))
            debugView?.update(SHOWING, "InHouse")
            // Starts the timeout window that showAd measures against.
            requestMark = TimeSource.Monotonic.markNow()
        }
        scheduleInHouseRefresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A null owner leaves lifecycle null, so pause and resume are not passed on and
        // startWhenReady does nothing.
        lifecycle = findViewTreeLifecycleOwner()?.lifecycle
        lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
        inHouseView = null
        divider = null
        // Detaches the listener first, then destroys the ad view and drops it, so a later
        // startWhenReady creates a new one.
        adView?.setListener(null)
        adView?.destroy()
        adView = null
        // Stops the debug in-house refresh loop along with any other tasks queued on that handler.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Height is always exact: the ad height for the offered width plus the divider. For example,
     * an ad height of 50 and a divider of 1 give 51, whatever height the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val adHeight = bannerConfiguration.getAdHeight(context, widthSize) + containerConfiguration.dividerHeight
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Allows you to override the default theme of InHouse banner.
     */
    public fun setInHouseViewDarkTheme(isDarkTheme: Boolean) {
        darkTheme = isDarkTheme
        inHouseView?.setDarkTheme(isDarkTheme)
    }

    /**
     * Before attachment, an attach listener retries once the container is attached, posting the
     * retry rather than calling it inline; a detach that comes first only removes the listener, so
     * the start is dropped.
     */
    public fun startWhenReady() {
        if (!this.isAttachedToWindow) {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    post { startWhenReady() }
                }

                override fun onViewDetachedFromWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                }
            })
            return
        }

        // without a lifecycle the ad view is not attached
        lifecycle?.onResumeOnce {
            // Stops a second ad view from being created when startWhenReady is called again.
            if (adView != null) {
                return@onResumeOnce
            }

            // The ad view is created with measuredWidth, so when nothing has been measured yet,
            // creation waits for the next global layout through AdViewLayoutListener.
            if (measuredWidth == 0) {
                viewTreeObserver.addOnGlobalLayoutListener(
                    AdViewLayoutListener(view = this, container = this@BannerAdContainer)
                )
            } else {
                addAdView()
            }
        }
    }

    /**
     * Called directly or from AdViewLayoutListener; the null check keeps a single ad view even if
     * both paths run.
     */
    internal fun addAdView() {
        if (adView != null) return
        adView = bannerConfiguration.createBannerAdView(activity, context, measuredWidth)
        adView?.let { adView ->
            adView.setListener(adListener)
            adView.view.apply {
                // Kept invisible until showAd, so the in-house banner stays visible beneath it
                // while the ad loads.
                visibility = INVISIBLE
                val adHeight = bannerConfiguration.getAdHeight(
                    this@BannerAdContainer.context,
                    this@BannerAdContainer.measuredWidth
                )
                // Added last, the ad view is drawn above the in-house banner; its height matches
                // onMeasure's without the divider.
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight).apply {
                    gravity = Gravity.TOP
                    when (containerConfiguration.position) {
                        TOP -> topMargin = containerConfiguration.dividerHeight
                        BOTTOM -> bottomMargin = containerConfiguration.dividerHeight
                    }
                }
                addView(this, layoutParams)
            }
            adView.start()
            // Keeps the debug status view above the newly added ad view.
            debugView?.bringToFront()
        }
    }

    private fun reportClick(provider: String) {
        BaseApplication.getAnalytics().logEvent(BannerEvents.click(provider))
    }

    /**
     * Every show is logged. Only the first show in the process logs the time since
     * requestStartMillis together with the session flag, because firstShown is shared by all
     * containers.
     */
    private fun markShown(provider: String) {
        BaseApplication.getAnalytics().logEvent(BannerEvents.show(provider))

        if (!firstShown) {
            firstShown = true
            // For example, a requestStartMillis of 1000 and a show at 3500 log 2500 ms.
            BaseApplication.getAnalytics().logEvent(BannerEvents.firstShown(System.currentTimeMillis() - requestStartMillis, sessionFlag))
        }

        debugView?.update(SHOWING, provider)
    }

    private fun onAdFailed() {
        BaseApplication.getAnalytics().logEvent(BannerEvents.failed())
        debugView?.update(FAILED)
    }

    /**
     * Also re-entered from ShowDelayedListener after the deferral; by then the elapsed time has
     * reached the timeout, so the in-house view is removed.
     */
    internal fun showAd(provider: String) {
        inHouseView?.let { inHouseView ->
            val startMark = requestMark
            if (startMark != null) {
                val duration = startMark.elapsedNow()
                // Remaining placeholder time: if 1.5 s have passed, 2.5 s remain and the reveal is
                // posted for 2500 ms; at 4 s or more the in-house view is removed and the ad is
                // shown now.
                val timeLimit = timeout - duration
                if (timeLimit.isPositive()) {
                    // The deferred call goes through onResumeOnce with ShowDelayedListener, so it
                    // is tied to the lifecycle; if lifecycle is null by then, this path does not
                    // reveal the ad.
                    postDelayed({ lifecycle?.onResumeOnce(ShowDelayedListener(this, provider)) }, timeLimit.inWholeMilliseconds)
                    debugView?.update(SHOWING, "InHouse, delayed $provider")
                    return
                } else {
                    removeView(inHouseView.view)
                    this.inHouseView = null
                }
            }
        }

        // Reveals the ad view that has been hidden since addAdView.
        adView?.view?.let { adView ->
            if (adView.visibility != VISIBLE) {
                adView.visibility = VISIBLE
            }
        }
        BaseApplication.getAnalytics().logEvent(BannerEvents.shownFrom(provider))

        markShown(provider)
    }

    /**
     * Only requests made before the first show record the start time and session flag, so the
     * first-show latency runs from the latest such request.
     */
    private fun requestAd() {
        BaseApplication.getAnalytics().logEvent(BannerEvents.request())
        if (!firstShown) {
            requestStartMillis = System.currentTimeMillis()
            sessionFlag = session.SessionInfo.isFlagSet()
        }
        debugView?.update(REQUESTING)
    }

    /**
     * Pausing sets the shared firstShown flag, so after any pause no later show in this process
     * logs first-show latency.
     */
    private fun pauseAd() {
        adView?.pause()
        firstShown = true
    }

    private fun resumeAd() {
        adView?.resume()
    }

    /**
     * The handler exists only in this debug mode, and the first refresh runs 3000 ms after
     * construction.
     */
    private fun scheduleInHouseRefresh() {
        if (DebugMenu.isEnabled && AppSettings().getBoolean(IN_HOUSE_REFRESH_KEY, false)) {
            handler = Handler(Looper.getMainLooper()).also { handler ->
                handler.postDelayed(inHouseRefresher, 3000)
            }
        }
    }

    companion object {
        private const val STATUS_VIEW_KEY = "DEBUG_BANNER_STATUS_VIEW"
        private const val IN_HOUSE_REFRESH_KEY = "DEBUG_BANNER_IN_HOUSE_REFRESH"

        /**
         * This state is shared by every container in the process and is not reset per instance.
         */
        private var sessionFlag: Boolean = false
        private var firstShown: Boolean = false
        private var requestStartMillis: Long = 0L
    }
}
