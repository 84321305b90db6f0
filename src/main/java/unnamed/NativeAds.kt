/*
 * The app's native ads: one configuration (the AdMob native unit, its id replaceable by remote
 * config), a controller holding one loader per ad unit, each loader a NativeAdsDispatcher that
 * starts loading when the controller is first asked for, and the ads now on screen by placement.
 * A show asked before an ad has loaded is kept by the dispatcher and replayed on load.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import actions.Action
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.nativead.AdMobRemoteConfigNativeAdConfiguration
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnitFactory
import com.zenrolio.foundation.advertising.provider.content.NativeAdInfo
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewType
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.zenrolio.foundation.general.threading.execution.ExecutionContext

/** A native ad configuration: its ad unit id, how long a loaded ad stays fresh, and its units. */
abstract class NativeAdConfig(open val adUnitId: String, val expireSeconds: Int) {
    abstract fun createAdUnit(context: Context): NativeAdUnit
}

/** Where a native ad shows, with the view it shows there. */
enum class NativeAdPlacement(val placementName: String, val viewType: NativeAdViewType) {
    EXIT_SCREEN("ExitScreen", NativeAdViewType.TEMPLATE_MEDIUM);

    val viewConfig: NativeAdViewConfig get() = NativeAdViewConfig(placementName, viewType, -1, true)
}

/** An ad on screen: closing it goes through its info. */
class ActiveAd(val adInfo: NativeAdInfo?, val view: View)

object NativeAds {
    private const val NATIVE_AD_UNIT_ID = AdMobAdProvider.TEST_NATIVE_ID

    @JvmStatic
    val configuration: Lazy<NativeAdConfig> = lazy { AdMobRemoteConfigNativeAdConfiguration(NATIVE_AD_UNIT_ID) }

    @JvmStatic
    val controller: NativeAdController? by lazy {
        NativeAdController(BaseApplication.getInstance(), listOf(configuration.value))
    }

    private val active = HashMap<NativeAdPlacement, ActiveAd>()

    @JvmStatic
    fun activeAds(): MutableMap<NativeAdPlacement, ActiveAd> = active
}

/** One loader per configured ad unit; stopped controllers show nothing. */
class NativeAdController(context: Context, configurations: List<NativeAdConfig>) {
    var isStopped = false
    val loaders: Map<String, NativeAdLoader> = configurations.associate { it.adUnitId to NativeAdLoader(context, it) }
}

/** Keeps one ad of a configuration loaded through its dispatcher, on the main thread. */
class NativeAdLoader(context: Context, configuration: NativeAdConfig) {
    private val handler = Handler(Looper.getMainLooper())
    private val executionContext = object : ExecutionContext {
        override fun scheduleAction(action: Action, delayMillis: Int) {
            handler.postDelayed(action, delayMillis.toLong())
        }

        override fun cancelAction(action: Action) = handler.removeCallbacks(action)
    }

    val dispatcher: NativeAdsDispatcher? = NativeAdsDispatcher(object : ContentAdUnitFactory<NativeAdUnit> {
        override fun create(): NativeAdUnit = configuration.createAdUnit(context)

        override fun createStatic(): NativeAdUnit? = null
    }, executionContext).apply {
        setExpireSeconds(configuration.expireSeconds)
        start()
    }
}

/** Told whether the native ad of a placement could be had (tag: the screen asking; 27 exit screen). */
class AdLoadListener(private val tag: Int, private val placement: NativeAdPlacement, private val callback: ActivityCallback) {
    fun onLoaded(info: NativeAdInfo) = callback.onAdReady(info)

    fun onError(message: String, info: AdInfo) {
        LogFactory.getLog("NativeAds").warn("No %s ad (%s): %s", placement.placementName, info.name, message)
        BaseApplication.getAnalytics().logEvent(UsageEvent("NativeAdsShowError", placement.placementName, message))
    }
}

/** The show listener handed to a dispatcher (tag: the screen asking; 7 exit screen). */
class AdShowListener(private val loadListener: AdLoadListener, private val tag: Int) : OnAdShowListener {
    override fun onDisplay(info: AdInfo) {
        if (info is NativeAdInfo) loadListener.onLoaded(info) else loadListener.onError("Not a native ad", info)
    }

    override fun onDismiss(info: AdInfo) {}

    override fun onError(message: String, info: AdInfo) = loadListener.onError(message, info)
}

/** Puts a placement's ad on an activity (tag: the screen; 17 exit screen, whose root holds it at the bottom). */
class ActivityCallback(private val tag: Int, private val activity: Activity, private val placement: NativeAdPlacement) {
    fun onAdReady(info: NativeAdInfo) {
        // A screen already closing gives the ad straight back.
        if (activity.isFinishing || activity.isDestroyed) {
            info.onAdClosed()
            return
        }
        val view = info.getAdViewWrapper(placement.viewConfig)?.view ?: return
        val root = activity.findViewById<ViewGroup>(R.id.exit_activity_root)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        root.addView(view, params)
        NativeAds.activeAds()[placement] = ActiveAd(info, view)
    }
}
