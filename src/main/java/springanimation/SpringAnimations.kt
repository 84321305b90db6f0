package springanimation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/** A spring on [property] of [view] without bounce; it is started by animateToFinalPosition. */
fun spring(view: View, property: DynamicAnimation.ViewProperty): SpringAnimation =
    SpringAnimation(view, property).setSpring(
        SpringForce().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(SpringForce.STIFFNESS_LOW)
    )

/** Runs [action] once when [animation] ends (not when it is cancelled). */
fun doOnEnd(animation: SpringAnimation, action: () -> Unit): SpringAnimation =
    animation.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
        override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
            animation?.removeEndListener(this)
            if (!canceled) action()
        }
    })
