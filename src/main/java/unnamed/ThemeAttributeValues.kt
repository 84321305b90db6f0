package unnamed

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.AttrRes

/** The dimension the theme gives the attribute (0 when unset). */
fun Context.getDimensionFromAttribute(@AttrRes attr: Int): Float =
    obtainStyledAttributes(intArrayOf(attr)).run { getDimension(0, 0f).also { recycle() } }

/** The colours the theme gives the attribute (null when unset). */
fun Context.getColorStateListFromAttribute(@AttrRes attr: Int): ColorStateList? =
    obtainStyledAttributes(intArrayOf(attr)).run { getColorStateList(0).also { recycle() } }

/** The colour the theme gives the attribute (0 when unset). */
fun Context.getColorFromAttribute(@AttrRes attr: Int): Int =
    obtainStyledAttributes(intArrayOf(attr)).run { getColor(0, 0).also { recycle() } }
