package unnamed

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds once, on first read (after setContentView), and keeps the binding.
 */
class ActivityBindingDelegate<T>(private val bind: (Activity) -> T) : ReadOnlyProperty<Activity, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        binding ?: bind(thisRef).also { binding = it }
}
