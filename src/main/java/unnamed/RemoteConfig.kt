/*
 * The remote-config bootstrap the main screen runs once per process: a config state with its
 * preferences store, the registry of observers waiting for it, and the fetch task with its
 * callbacks.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.analytics.UsageEvent
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/** Where fetched values come from. */
fun interface RemoteConfigSource {
    fun fetch(settings: RemoteConfigSettings): Map<String, String>
}

/** How a fetch runs. */
class RemoteConfigSettings(val timeoutMillis: Int = 10_000)

/** Told when a fetch starts and when it has completed. */
interface RemoteConfigListener {
    fun onFetchStarted()
    fun onFetchCompleted(success: Boolean)
}

/** A named config: its values live in [store]. */
class RemoteConfigState(val name: String) {
    lateinit var store: PreferencesStore
}

/** Shared preferences under a name, with the config's defaults behind them. */
class PreferencesStore(context: Context, name: String) {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String) = preferences.getBoolean(key, false)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}

/** The app's one remote config. */
object RemoteConfigSetup {
    const val name = "PeriodRemoteConfig"
    val state = RemoteConfigState(name)
}

/** The observers waiting for each config to be ready. */
object RemoteConfigRegistry {
    val observers = HashMap<RemoteConfigState, MutableList<(RemoteConfigState) -> Unit>>()

    fun register(state: RemoteConfigState, observer: (RemoteConfigState) -> Unit) {
        observers.getOrPut(state) { ArrayList() }.add(observer)
    }

    fun notifyReady(state: RemoteConfigState) {
        observers[state]?.toList()?.forEach { it(state) }
    }
}

/**
 * The fetch of the main screen's config. The values come from the JSON object at the address set
 * in the system property `period.remoteConfigUrl`; with none set, the fetch fails.
 */
class RemoteConfigParams(val context: Context) {
    val defaults = mapOf("discounts_campaign" to "default", "subscription_screen" to "default")
    val settings = RemoteConfigSettings(10_000)
    val source = RemoteConfigSource { fetchSettings ->
        val address = System.getProperty("period.remoteConfigUrl") ?: throw IllegalStateException("no remote config address")
        val connection = URL(address).openConnection() as HttpURLConnection
        connection.connectTimeout = fetchSettings.timeoutMillis
        connection.readTimeout = fetchSettings.timeoutMillis
        try {
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            json.keys().asSequence().associateWith { json.getString(it) }
        } finally {
            connection.disconnect()
        }
    }
    val listener = object : RemoteConfigListener {
        override fun onFetchStarted() = BaseApplication.getAnalytics().logEvent(UsageEvent("RemoteConfig", "Fetch", "started"))
        override fun onFetchCompleted(success: Boolean) =
            BaseApplication.getAnalytics().logEvent(UsageEvent("RemoteConfig", "Fetch", if (success) "succeeded" else "failed"))
    }
}

/** Runs a fetch off the main thread and reports back on it. */
class ConfigFetchTask(private val source: RemoteConfigSource) {
    var defaults: Map<String, String> = emptyMap()
    var settings = RemoteConfigSettings(10_000)
    var onStart: Runnable? = null
    var onComplete: ListenerAction? = null
    var onSuccess: StateAction? = null
    var onFailure: StateAction? = null

    fun start() {
        val main = Handler(Looper.getMainLooper())
        onStart?.run()
        Thread {
            val values = try {
                defaults + source.fetch(settings)
            } catch (e: Exception) {
                null
            }
            main.post {
                if (values != null) onSuccess?.onFetched(values) else onFailure?.onFetched(defaults)
                onComplete?.completed(values != null)
            }
        }.start()
    }
}

/** Tells the listener of a fetch step: kind 0 started, kind 1 completed. */
class ListenerAction(private val listener: RemoteConfigListener, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) listener.onFetchStarted()
    }

    fun completed(success: Boolean) {
        if (kind == 1) listener.onFetchCompleted(success)
    }
}

/** Stores what a fetch gave, marks the fetch attempted and tells the config's observers. */
class StateAction(private val state: RemoteConfigState, private val listener: RemoteConfigListener) {
    fun onFetched(values: Map<String, String>) {
        values.forEach { (key, value) -> state.store.putString(key, value) }
        state.store.putBoolean("fetch_attempted", true)
        RemoteConfigRegistry.notifyReady(state)
    }
}

/** Turns a word of a name into its part of a preferences name (kind 0: lower case). */
class WordTransform(private val kind: Int) : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence = if (kind == 0) word.trim('_', ' ').lowercase(Locale.ROOT) else word
}

/** The app's start-up: waits for the remote config to be ready. */
class AppStartup(private val onConfigReady: Runnable?) {
    var configReady = false
        private set

    companion object {
        @JvmStatic
        var instance: AppStartup? = null

        @JvmStatic
        fun current(): AppStartup {
            val startup = instance!!
            if (!startup.registered) {
                startup.registered = true
                RemoteConfigRegistry.register(RemoteConfigSetup.state) {
                    startup.configReady = true
                    startup.onConfigReady?.run()
                }
            }
            return startup
        }
    }

    private var registered = false
}
