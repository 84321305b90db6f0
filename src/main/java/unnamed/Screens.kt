/*
 * What the app's own screens share: their AppCompat base activity, the app theme and its button
 * backgrounds, the app-chosen locale for texts, edge-to-edge window insets, a coroutine scope that
 * ends with the activity, and the debug check that fails loudly in debug builds only.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.localization.language.LocaleHelper
import com.zenrolio.foundation.android.platform.AppEnvironment
import com.zenrolio.foundation.general.diagnostics.LogFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext


/** The app's colour theme (set from the Flutter side; light until then). */
class AppTheme(val name: String, val isDark: Boolean, @ColorRes val buttonColorRes: Int, @ColorRes val backgroundColorRes: Int) {
    companion object {
        @JvmStatic
        var current = AppTheme("default", false, R.color.exit_button, R.color.calendar_background_floor_2)

        /** The given shape with the pressed-state ripple of the app's buttons. */
        @JvmStatic
        fun createBackground(context: Context, content: Drawable): Drawable =
            RippleDrawable(ColorStateList.valueOf(context.getColor(R.color.exit_button_ripple)), content, null)
    }
}

/** Contexts whose texts follow the locale chosen in the app (the device's while none is). */
object LocaleContexts {
    @JvmStatic
    var appLocale: Locale? = null

    @JvmStatic
    fun create(context: Context): Context {
        val locale = appLocale ?: return context
        return LocaleHelper.localizedContext(context, locale.toLanguageTag())
    }
}

/** Pads a view by the system bars it lies under (sides: 1 top, 2 bottom). */
class InsetsCallback(private val sides: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            if (sides and 1 != 0) bars.top else view.paddingTop,
            view.paddingRight,
            if (sides and 2 != 0) bars.bottom else view.paddingBottom
        )
        return insets
    }
}

object WindowUtils {
    @JvmStatic
    fun setFitsSystemWindows(window: Window, fits: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, fits)
}

object Extensions {
    /** A main-thread scope cancelled when the owner is destroyed. */
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    scope.cancel()
                }
            }
        })
        return scope
    }
}

object AppUtils {
    /** launch with its defaults: mask bit 1 drops context, bit 2 drops start. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(
            if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (defaults and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
            block
        )
}

/** Work a screen starts on its scope (kind 7: paint the window in the theme's background). */
class ActivityCoroutine(private val activity: Activity, private val theme: AppTheme, private val extra: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 7) activity.window.setBackgroundDrawable(ColorDrawable(activity.getColor(theme.backgroundColorRes)))
    }
}

object DebugChecks {
    /** Throws in debug builds; logs otherwise. */
    @JvmStatic
    fun fail(message: String) {
        if (AppEnvironment.getCurrent().isDebug) throw IllegalStateException(message)
        LogFactory.getLog("DebugChecks").error(message)
    }
}
