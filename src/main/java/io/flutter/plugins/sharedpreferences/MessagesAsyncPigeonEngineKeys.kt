/*
 * Gives every Flutter engine a Long key, reached either from a plugin binding or from the engine
 * itself. A binding's key is the engine id read through reflection when that id is non-zero;
 * otherwise it is a negative synthetic key handed out once per messenger object. Both caches are
 * weak maps, so entries disappear once their binding or messenger is garbage collected. All public
 * entry points synchronize on the object. keyOf(engine) also writes real ids into messengerKeys,
 * so a later messenger lookup on that same executor returns the engine's id.
 */
package io.flutter.plugins.sharedpreferences

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.lang.reflect.Method
import java.util.WeakHashMap

internal object MessagesAsyncPigeonEngineKeys {
    /** Sentinel value that stands for a missing key. */
    const val NO_KEY: Long = Long.MIN_VALUE

    /** Resolved once; null if the engine doesn't expose [FlutterPlugin.FlutterPluginBinding.getEngineId]. */
    private val getEngineIdMethod: Method? by lazy {
        // getMethod throws when the method is absent; the catch turns that into null, so
        // computeKey goes straight to the messenger key.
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
                // invoke hands back a boxed Long; failures from invoke or the cast are swallowed
                // below and end in the messenger fallback.
                val engineId = method.invoke(binding) as Long
                // Zero counts as "no id", so a binding reporting 0 still gets a distinct messenger
                // key.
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
     * Maps messenger objects to keys, both synthetic and the real ids recorded by keyOf(engine).
     */
    private val messengerKeys = WeakHashMap<Any, Long>()
    /**
     * Post-decrement in keyOfMessenger hands out -1 to the first new messenger, -2 to the second,
     * and so on.
     */
    private var nextSyntheticKey: Long = -1L

    /**
     * Also reached from inside keyOf(binding), which already holds this monitor; the lock is
     * reentrant, so that nested call does not block.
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
        // computeKey runs only on a binding's first lookup; later calls return the cached value.
        return bindingKeys.getOrPut(binding) { computeKey(binding) }
    }

    /**
     * Derives a key from a [FlutterEngine]. Falls back to [keyOfMessenger] when the engine id
     * is 0.
     */
    @Synchronized
    fun keyOf(engine: FlutterEngine): Long {
        val engineId = engine.engineId
        // Example: an id of 0 yields a messenger key such as -1; an id of 42 returns 42 and is
        // recorded.
        return if (engineId == 0L) {
            keyOfMessenger(engine.dartExecutor)
        } else {
            // Replaces any synthetic key this executor already had, so later keyOfMessenger calls
            // on it return the real id.
            messengerKeys[engine.dartExecutor] = engineId
            engineId
        }
    }
}
