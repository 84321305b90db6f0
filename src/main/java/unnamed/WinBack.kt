/*
 * The win-back offer the purchase plugin shows (showWinBack): its dialog's settings, texts and
 * events, how often it was shown, and what its buttons do (the discount opens the paywall).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class WinBackDialogParams(
    val isDarkTheme: Boolean,
    @StyleRes val themeResId: Int,
    val subscriptionConfig: SubscriptionConfig,
    val vibrationEnabled: Boolean? = null,
    val soundEnabled: Boolean? = null,
)

class WinBackEvents(val show: UsageEvent, val close: UsageEvent, val getDiscountClick: UsageEvent, val skipDealClick: UsageEvent)

class WinBackTexts(@StringRes val titleResId: Int, @StringRes val positiveResId: Int, @StringRes val negativeResId: Int)

/** Where the offer's show count and last show time are kept. */
object WinBackPreferences {
    @JvmStatic
    val prefs: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences("win_back", Context.MODE_PRIVATE)
}

/** The discount was taken: the paywall opens with the offer's config. */
class WinBackAction(private val activity: Activity, private val params: WinBackDialogParams, private val kind: Int) : () -> Unit {
    override fun invoke() = SubscriptionActivity.start(activity, params.subscriptionConfig)
}

/** Logs what happens to the offer dialog, runs the action on its discount button and ends with it. */
class WinBackEventHandler(private val events: WinBackEvents, private val onAction: () -> Unit, private val scope: CoroutineScope) {
    fun handle(event: Any) {
        val analytics = BaseApplication.getAnalytics()
        when (event) {
            DialogShownEvent -> analytics.logEvent(events.show)
            DialogResult.Positive -> {
                analytics.logEvent(events.getDiscountClick)
                onAction()
            }
            DialogResult.Negative -> analytics.logEvent(events.skipDealClick)
            DialogClosedEvent -> {
                analytics.logEvent(events.close)
                scope.cancel()
            }
        }
    }
}
