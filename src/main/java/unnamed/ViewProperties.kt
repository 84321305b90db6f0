package unnamed

import android.util.Property
import android.view.View

object ViewProperties {
    @JvmField
    val ALPHA: Property<View, Float> = View.ALPHA
}
