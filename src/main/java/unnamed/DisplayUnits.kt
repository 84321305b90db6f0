package unnamed

import android.content.res.Resources
import android.util.TypedValue

object DisplayUnits {
    /** A size in the given TypedValue unit as whole pixels of the display. */
    @JvmStatic
    fun applyDimension(unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics).toInt()
}
