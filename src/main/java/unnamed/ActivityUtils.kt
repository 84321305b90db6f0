/*
 * Static helpers callable from Java: a view lookup that throws when the id is absent, and the
 * error for a missing interaction config.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat

object ActivityUtils {
    @JvmStatic
    fun requireViewById(activity: Activity, id: Int): View = ActivityCompat.requireViewById(activity, id)

    @JvmStatic
    fun throwMissingConfig(): Nothing =
        throw IllegalStateException("No config given and the application provides none (InteractionConfigProvider)")
}
