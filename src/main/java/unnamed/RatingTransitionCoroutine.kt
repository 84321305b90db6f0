/*
 * Extension on EmpowerRatingScreen that sets the FEEDBACK stage, logs the chosen rating, then
 * animates binding.background from its own size to the size of the content view's first child. Height is driven
 * by the ValueAnimator and width by the same animator's fraction, so both finish together. The
 * coroutine suspends until the animation ends, then builds a feedback config from the rating config
 * and the application's InteractionConfigProvider, starts FeedbackActivity with no window animation and
 * finishes this screen.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun EmpowerRatingScreen.runRatingTransition(rating: Int) {
    stage = RatingStage.FEEDBACK

    val ratingFeedbackShowParams = UsageEvent(
        "RatingEmpowerSelectIssueShow",
        "rating", rating.toString(),
    )
    BaseApplication.getAnalytics().logEvent(ratingFeedbackShowParams)

    val ratingContainer = binding.background

    val heightFrom = ratingContainer.height
    val contentView: View = ActivityUtils.requireViewById(this, android.R.id.content)
    // The cast and getChildAt(0) assume the content view is a ViewGroup with at least one child;
    // otherwise this line throws.
    val heightTo = (contentView as ViewGroup).getChildAt(0).height

    val heightAnimator = ValueAnimator.ofInt(heightFrom, heightTo).apply {
        interpolator = TransitionInterpolator()
        addUpdateListener {
            // Reassigning layoutParams, rather than only mutating them, is what makes the view lay
            // out again on each frame.
            val params = ratingContainer.layoutParams
            params.height = it.animatedValue as Int
            ratingContainer.layoutParams = params
        }
    }

    val widthFrom = ratingContainer.width
    val widthContentView: View = ActivityUtils.requireViewById(this, android.R.id.content)
    val widthDelta = (widthContentView as ViewGroup).getChildAt(0).width - widthFrom
    heightAnimator.addUpdateListener {
        val params = ratingContainer.layoutParams
        // animatedFraction already has TransitionInterpolator applied, so width eases like height:
        // from 300 to a 1080 child gives delta 780, and fraction 0.5 gives 300 + 390 = 690.
        params.width = (widthFrom + widthDelta * it.animatedFraction).toInt()
        ratingContainer.layoutParams = params
    }

    button.isEnabled = false

    heightAnimator.start()

    // Waits until the resize animation has finished.
    suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation {
            heightAnimator.cancel()
        }
        heightAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                continuation.resume(Unit)
            }
        })
    }

    val newConfig = config
    val emailParamsList = newConfig.emailParams.toMutableList()
    // Works on a mutable copy so newConfig.emailParams itself is not changed.
    emailParamsList.add(rating.toString())
    // Throws ClassCastException unless the Application implements InteractionConfigProvider.
    val feedbackConfig = (application as InteractionConfigProvider).createFeedbackConfig().copy(
        isDarkTheme = newConfig.isDarkTheme,
        emailParams = emailParamsList,
        rating = rating,
        purchaseConfig = newConfig.purchaseInput,
        isVibrationEnabled = newConfig.isVibrationEnabled,
        isSoundEnabled = newConfig.isSoundEnabled,
        openEmailDirectly = newConfig.openEmailDirectly,
    )
    FeedbackActivity.start(this, feedbackConfig)
    // Zero animations make the resized layout hand straight over to the feedback screen, and
    // finish() drops this screen from the back stack.
    overridePendingTransition(0, 0)
    finish()
}
