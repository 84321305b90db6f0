/*
 * Maps each Flutter engine to a Long key, looked up by plugin binding or by engine. A non-zero
 * engine id read through reflection wins; otherwise each messenger gets its own negative key
 * counting down from -1. Results sit in weak maps keyed by binding and messenger, and every public
 * call is synchronized on the object. keyOf(engine) stores real ids under the engine's executor so
 * later messenger lookups on that object agree. Counters and caches here are independent of
 * MessagesAsyncPigeonEngineKeys, so the same synthetic number can belong to different messengers
 * in the two objects.
 */
package io.flutter.plugins.sharedpreferences

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.lang.reflect.Method
import java.util.WeakHashMap

internal object MessagesPigeonEngineKeys {
    /** Sentinel value that stands for a missing key. */
    const val NO_KEY: Long = Long.MIN_VALUE

    /** Resolved once; null if the engine doesn't expose [FlutterPlugin.FlutterPluginBinding.getEngineId]. */
    private val getEngineIdMethod: Method? by lazy {
        // A missing method surfaces as an exception and becomes null, which disables the
        // reflective path for the life of the object.
        try {
            FlutterPlugin.FlutterPluginBinding::class.java.getMethod("getEngineId")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Produces a stable key for [binding]. Strategy:
     * 1. Call `getEngineId()` if it exists and returns a non-zero value.
     * 2. Otherwise use the synthetic key assigned to the backing messenger.
     */
    private fun computeKey(binding: FlutterPlugin.FlutterPluginBinding): Long {
        // Strategy 1: Try the engine ID API through reflection
        getEngineIdMethod?.let { method ->
            try {
                // Any exception from the call or the cast is ignored, and control falls through to
                // the messenger key.
                val engineId = method.invoke(binding) as Long
                // A zero id is not trusted as unique, so it is not returned.
                if (engineId != 0L) {
                    // Engine exposed a real non-zero ID - use it directly.
                    return engineId
                }
            } catch (e: Exception) {
            }
        }
        // Strategy 2: Fall back to the key of the binding's messenger.
        // The [messengerKeys] cache ensures the same messenger always returns the same key.
        return keyOfMessenger(binding.binaryMessenger)
    }

    /**
     * Cache of keys per binding. Using [WeakHashMap] so bindings can be GC'd.
     */
    private val bindingKeys = WeakHashMap<FlutterPlugin.FlutterPluginBinding, Long>()
    /**
     * Weak keys let a messenger's entry vanish once the messenger is collected.
     */
    private val messengerKeys = WeakHashMap<Any, Long>()
    /**
     * Starts at -1 and only decreases, so synthetic keys are always negative until the Long range
     * wraps.
     */
    private var nextSyntheticKey: Long = -1L

    /**
     * Same monitor as the public keyOf methods; the nested call from computeKey re-enters it
     * without blocking.
     */
    @Synchronized
    private fun keyOfMessenger(messenger: Any): Long {
        return messengerKeys.getOrPut(messenger) {
            // Synthetic keys count down from -1.
            nextSyntheticKey--
        }
    }

    @Synchronized
    fun keyOf(binding: FlutterPlugin.FlutterPluginBinding): Long {
        // The first computed key sticks for a binding even if its engine id would later change.
        return bindingKeys.getOrPut(binding) { computeKey(binding) }
    }

    /**
     * Derives a key from a [FlutterEngine]. Falls back to [keyOfMessenger] when the engine id
     * is 0.
     */
    @Synchronized
    fun keyOf(engine: FlutterEngine): Long {
        val engineId = engine.engineId
        // Example: id 7 returns 7 and stores it for dartExecutor; id 0 returns a synthetic key
        // such as -2.
        return if (engineId == 0L) {
            keyOfMessenger(engine.dartExecutor)
        } else {
            // Overwrites a synthetic key given earlier to the same executor.
            messengerKeys[engine.dartExecutor] = engineId
            engineId
        }
    }
}
