package unnamed

import android.app.Activity
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.general.threading.execution.ExecutionContext

/**
 * An interstitial (or poststitial) ad unit id with its frequency cap and expiry; builds the ad
 * units that load it.
 */
abstract class InterstitialAdConfigurationBase(
    val adUnitId: String,
    val isPoststitial: Boolean,
    private val frequencyCapSeconds: Int,
    val expireSeconds: Int,
) {
    open fun getFrequencyCapSeconds(): Int = frequencyCapSeconds

    abstract fun createAdUnit(activity: Activity, executionContext: ExecutionContext): InterstitialAdUnit
}
