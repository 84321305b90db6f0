package unnamed

import android.content.Context
import android.util.TypedValue

object ThemeAttributes {
    /** The resource id the theme gives the attribute, or 0 when it gives none. */
    @JvmStatic
    fun resolveResourceId(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
