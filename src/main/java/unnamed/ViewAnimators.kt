package unnamed

import android.animation.ObjectAnimator
import android.util.Property
import android.view.View

/**
 * Animates a float property of a view to each value set.
 */
object ViewAnimators {
    @JvmStatic
    fun animatorFor(view: View, property: Property<View, Float>) = PropertyAnimator(view, property)

    class PropertyAnimator(private val view: View, private val property: Property<View, Float>) {
        var value: Float
            get() = property.get(view)
            set(target) {
                ObjectAnimator.ofFloat(view, property, target).start()
            }
    }
}
