package unnamed

import android.app.Activity
import android.view.View

/**
 * Binds a view binding class through its static bind(View), called on the view rootOf picks.
 */
class ReflectiveViewBinder<T>(
    private val bindingClass: Class<T>,
    private val rootOf: (Activity) -> View,
) {
    private val bindMethod by lazy(LazyThreadSafetyMode.NONE) {
        bindingClass.getMethod("bind", View::class.java)
    }

    fun bind(activity: Activity): T = bindingClass.cast(bindMethod.invoke(null, rootOf(activity)))
}
