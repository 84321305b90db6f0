package unnamed

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication

/**
 * Ad closings in the app's analytics: the placement as the action, the network that served the
 * ad as the label.
 */
object AdTracker {
    @JvmStatic
    fun onAdClosed(placement: String, adapterName: String?, adType: AdType) {
        BaseApplication.getAnalytics().logEvent(UsageEvent("AdsClosed", placement, adapterName))
    }
}
