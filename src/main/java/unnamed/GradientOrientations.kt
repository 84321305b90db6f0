package unnamed

import android.graphics.drawable.GradientDrawable

object GradientOrientations {
    /** Each orientation under its ordinal, the value of the gradient orientation attribute. */
    @JvmField
    val orientations: Map<Int, GradientDrawable.Orientation> =
        GradientDrawable.Orientation.values().associateBy { it.ordinal }
}
