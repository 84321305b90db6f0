/*
 * The parts of the debug menu: categories, their items, the handlers items call, and the screen
 * pieces that show them (the preference fragment base and the fragment attach step).
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.debug.DebugMenu
import com.zenrolio.foundation.android.debug.DebugMenuFragment
import com.zenrolio.foundation.general.diagnostics.LogFactory
import java.util.Locale

fun interface ClickHandler {
    fun onClicked(activity: Activity, preference: Preference)
}

fun interface ChangeHandler {
    fun onValueChanged(activity: Activity, newValue: Any)
}

sealed class DebugItem(val title: String)

class TextItem(title: String, val summary: String?, val onClick: ClickHandler?) : DebugItem(title)

class SwitchItem(title: String, val summary: String?, val key: String, val onChange: ChangeHandler?) : DebugItem(title)

class ChoiceItem(
    title: String,
    val key: String,
    val entries: List<String>,
    val entryValues: List<String>,
    val defaultValue: String?,
    val onChange: ChangeHandler?
) : DebugItem(title)

/** A titled group of the debug menu; items added through it go to DebugMenu. */
class DebugCategory(
    val title: String,
    val summary: String? = null,
    val collapsable: Boolean = false,
    val isSortingEnabled: Boolean = false
) {
    fun addSwitch(title: String, preferenceKey: String, onChange: ChangeHandler) =
        DebugMenu.add(this, SwitchItem(title, null, preferenceKey, onChange))

    fun addSwitchWithSummary(title: String, summary: String, preferenceKey: String, onChange: ChangeHandler) =
        DebugMenu.add(this, SwitchItem(title, summary, preferenceKey, onChange))

    fun addAction(title: String, onClick: ClickHandler) = DebugMenu.add(this, TextItem(title, null, onClick))

    fun addActionWithSummary(title: String, summary: String, onClick: ClickHandler) =
        DebugMenu.add(this, TextItem(title, summary, onClick))

    fun addChoice(title: String, preferenceKey: String, entries: List<String>, entryValues: List<String>, onChange: ChangeHandler) =
        DebugMenu.add(this, ChoiceItem(title, preferenceKey, entries, entryValues, entryValues.firstOrNull(), onChange))
}

enum class BlackFridayMode(val title: String) {
    OFF("Off"),
    BLACK_FRIDAY("Black Friday"),
    CYBER_MONDAY("Cyber Monday")
}

/** Counts the app's sessions in its preferences. */
class SessionCounter(private val context: Context) {
    private val preferences get() = context.getSharedPreferences("session_counter", Context.MODE_PRIVATE)

    val sessionCount: Int get() = preferences.getInt("session_count", 0)

    fun increment() = preferences.edit().putInt("session_count", sessionCount + 1).apply()
}

class AppRegistry private constructor() {
    val sessionCounter: SessionCounter? get() = BaseApplication.getInstance()?.let { SessionCounter(it) }

    companion object {
        private val instance = AppRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}

/**
 * What a debug-menu action does (kind): 22 pick the app locale, 23 count one more session, 25 show
 * the session count; switch kinds (24, 26-29) log the new value, which the switch has stored.
 */
class ClickAction(private val kind: Int) : ClickHandler, ChangeHandler {
    override fun onClicked(activity: Activity, preference: Preference) {
        when (kind) {
            22 -> AlertDialog.Builder(activity)
                .setTitle(preference.title)
                .setItems(DebugMenuFragment.supportedLocales) { _, which ->
                    val code = DebugMenuFragment.supportedLocales[which]
                    LocaleContexts.appLocale = if (code == "none") null else Locale.forLanguageTag(code.replace('_', '-'))
                }
                .show()
            23 -> {
                AppRegistry.getInstance().sessionCounter?.increment()
                preference.summary = "Current session count: ${AppRegistry.getInstance().sessionCounter?.sessionCount}"
            }
            25 -> Toast.makeText(activity, "Session count: ${AppRegistry.getInstance().sessionCounter?.sessionCount}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onValueChanged(activity: Activity, newValue: Any) {
        LogFactory.getLog("DebugMenu").debug("Debug setting %d changed to %s", kind, newValue)
    }
}

/** A debug setting changed (kind: 0-4, the switches and choice of the startup and ads groups): it is logged. */
class ChangeAction(private val kind: Int) : ChangeHandler {
    override fun onValueChanged(activity: Activity, newValue: Any) {
        LogFactory.getLog("DebugMenu").debug("Debug setting %d changed to %s", kind, newValue)
    }
}

abstract class BasePreferenceFragment : PreferenceFragmentCompat()

/** Fills a container view (kind 1: with the debug menu fragment). */
class ViewCallback(private val kind: Byte) : (View) -> Unit {
    override fun invoke(container: View) {
        if (kind.toInt() == 1) {
            (container.context as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(container.id, DebugMenuFragment())
                .commitNow()
        }
    }
}

object DescriptorFactory {
    @JvmStatic
    fun attach(container: View, callback: (View) -> Unit) = callback(container)
}
