/*
 * Builds spring animations on view properties that do not bounce and have medium stiffness, and
 * attaches end listeners from Java.
 */
package unnamed

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

object AnimationUtils {
    /** A spring on the view's property without bounce; the caller sets its final position. */
    @JvmStatic
    fun createSpringAnimation(view: View, property: DynamicAnimation.ViewProperty): SpringAnimation =
        SpringAnimation(view, property).apply {
            // A damping ratio of 1 means no overshoot, and medium stiffness settles faster than
            // low.
            spring = SpringForce()
                .setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_MEDIUM)
        }

    @JvmStatic
    fun addEndListener(animation: SpringAnimation, listener: DynamicAnimation.OnAnimationEndListener) {
        // The listener stays attached until it is removed, and it is also called when the
        // animation is cancelled.
        animation.addEndListener(listener)
    }
}
