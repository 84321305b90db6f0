/*
 * Start-up of the ad providers and the small pieces the native-ad code shares: androidx.startup
 * style initializers, ad start-up tasks queued on the foundation's AdProviderRegistry, the ad
 * types, the remote-config reads and fetches of ad unit ids, and the remove-ads purchase entry.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.content.res.Resources
import androidx.preference.PreferenceManager
import androidx.startup.Initializer
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import com.zenrolio.foundation.android.advertising.provider.ProviderInitializer
import kotlinx.coroutines.runBlocking
import settings.ISettings
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Set up at start with the application context: an androidx.startup initializer the manifest lists. */
interface ContextInitializer : Initializer<Unit>

/** A piece of ad start-up work. */
interface InitializationTask {
    suspend fun initialize()
    fun onCanceled()
}

/** Queues ad start-up work and ad packages on the AdProviderRegistry. */
object AdsInitialization {
    @JvmStatic
    fun register(async: Boolean, task: InitializationTask) {
        AdProviderRegistry.addInitializer(object : ProviderInitializer {
            override fun allowAsyncExecution() = async

            override fun initialize(application: android.app.Application) {
                try {
                    runBlocking { task.initialize() }
                } catch (e: CancellationException) {
                    task.onCanceled()
                }
                synchronized(pendingHandlers) {
                    pendingHandlers.forEach(application::registerActivityLifecycleCallbacks)
                    pendingHandlers.clear()
                }
            }
        })
    }

    /** Activity lifecycle handlers of the ad SDKs, registered on the application once the task that added them has run. */
    @JvmField
    val pendingHandlers = mutableListOf<android.app.Application.ActivityLifecycleCallbacks>()

    @JvmStatic
    fun registerAdPackages(vararg packages: String) {
        AdProviderRegistry.getNamespaces().addAll(packages)
    }

    /** A duration bucket for events: "<100ms", "100-500ms", "500-1000ms", "1-3s" or ">3s". */
    @JvmStatic
    fun timeRangeOf(millis: Long): String = when {
        millis < 100 -> "<100ms"
        millis < 500 -> "100-500ms"
        millis < 1000 -> "500-1000ms"
        millis <= 3000 -> "1-3s"
        else -> ">3s"
    }
}

/** Settings the debug menu switches write (the default shared preferences). */
class AppSettings : ISettings {
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}

enum class AdType { BANNER, INTERSTITIAL, NATIVE, REWARDED, APP_OPEN }

/** The ad type of an ad unit id in events: the unit's own number, after the publisher id. */
fun String.toAdType(): String = substringAfterLast('/')

object StringCleaner {
    /** The first [length] characters. */
    @JvmStatic
    fun truncate(length: Int, text: String): String = if (text.length <= length) text else text.substring(0, length)
}

object DimensionConverter {
    /** A size in the given TypedValue unit, in pixels of the display. */
    @JvmStatic
    fun toPixels(unit: Int, value: Float): Float = TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics)
}

object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}

/** Remote-config values kept in the app's remote-config store (none before the main screen set it up). */
class RemoteConfigFetcher {
    private val store get() = runCatching { RemoteConfigSetup.state.store }.getOrNull()

    fun fetch(key: String, defaultValue: String?): String? = store?.preferences?.getString(key, defaultValue) ?: defaultValue

    fun store(key: String, value: String) {
        store?.putString(key, value)
    }
}

class RemoteConfigValues(private val values: Map<String, String>) {
    fun getString(key: String): String = values[key] ?: ""

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L
}

/**
 * One fetch of the app's remote config, off the main thread; exactly one of the callbacks is told
 * on the main thread: complete, error, or timeout once [timeout] has passed.
 */
class FetchRequest(private val settings: RemoteConfigSettings) {
    var timeout: Duration = 30.seconds
    var onComplete: (RemoteConfigValues) -> Unit = {}
    var onError: (Throwable) -> Unit = {}
    var onTimeout: () -> Unit = {}

    fun execute() {
        val main = Handler(Looper.getMainLooper())
        val done = AtomicBoolean(false)
        main.postDelayed({ if (done.compareAndSet(false, true)) onTimeout() }, timeout.inWholeMilliseconds)
        val source = RemoteConfigParams(BaseApplication.getInstance()).source
        Thread {
            val result = runCatching { source.fetch(settings) }
            main.post {
                if (done.compareAndSet(false, true)) {
                    result.fold({ onComplete(RemoteConfigValues(it)) }, { onError(it) })
                }
            }
        }.start()
    }
}

/** Where the app's services are found; the purchase side sets its provider. */
object AppContainer {
    interface Provider {
        fun purchaseConfig(): PurchaseConfig
    }

    class PurchaseConfig(val purchaseService: Any?)

    @JvmStatic
    var provider: Provider? = null

    private val purchaseService by lazy { PurchaseService() }

    /** The purchase service the remove-ads screen buys through. */
    @JvmStatic
    fun getInstance(): PurchaseService = purchaseService
}
