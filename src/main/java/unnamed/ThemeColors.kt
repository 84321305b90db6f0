package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.core.content.ContextCompat

object ThemeColors {
    /** The colour (list) the theme gives the attribute, or null when it gives none. */
    @JvmStatic
    fun resolveColorStateList(context: Context, attr: Int): ColorStateList? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return null
        return if (value.resourceId != 0) ContextCompat.getColorStateList(context, value.resourceId)
        else ColorStateList.valueOf(value.data)
    }
}
