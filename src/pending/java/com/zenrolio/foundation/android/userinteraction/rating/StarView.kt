/*
 * A rating star view that stacks two copies of the filled star drawable and draws a translucent
 * highlight circle behind them. The bottom image is tinted by callers through setColorFilter and
 * clearTint. The top image is tinted with the highlight colour and starts invisible. The
 * suspending intro grows the circle while fading in the top image, holds, then shrinks the circle.
 * playPulse squeezes the view horizontally to zero width and back. Animator callbacks write
 * rippleScale, and each write triggers onDraw to repaint the circle from it.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import androidx.core.widget.ImageViewCompat
import com.google.android.material.math.MathUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.properties.Delegates

internal class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved on first read, which already happens while ripplePaint and overlayImage are being
     * initialised.
     */
    private val highlightColor: Int by lazy {
        ContextCompat.getColor(context, R.color.dcf_yellow_500)
    }
    private val ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Only the RGB part lasts, because onDraw overwrites the paint's alpha on every frame.
        color = Color.argb((RIPPLE_ALPHA * 255).toInt(), highlightColor.red, highlightColor.green, highlightColor.blue)
    }
    private val baseImage = AppCompatImageView(context).apply {
        setImageResource(R.drawable.dcf_ic_star_filled)
    }
    private val overlayImage = AppCompatImageView(context).apply {
        alpha = 0f
        setImageResource(R.drawable.dcf_ic_star_filled)
        // SRC_IN keeps the drawable's shape but replaces its colours with the tint, so the top
        // image shows as a solid highlight-coloured star.
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(highlightColor))
    }
    /**
     * Every assignment invalidates the view, so animator updates repaint the circle; 0 means a
     * zero radius.
     */
    private var rippleScale: Float by Delegates.observable(0f) { _, _, _ -> invalidate() }
    private var introPlayed = false

    init {
        addView(baseImage)
        addView(overlayImage)
        // FrameLayout skips onDraw by default, and the circle would never be painted without this.
        setWillNotDraw(false)
    }

    /**
     * Ignored while introPlayed is true, so overlapping pulses do not restart the squeeze.
     */
    fun playPulse() {
        if (!introPlayed) {
            animatePulse()
        }
    }

    private fun animatePulse() {
        // Two 140 ms halves, accelerating to zero X scale and decelerating back to 1, for 280 ms
        // in total.
        ObjectAnimator.ofFloat(this, SCALE_X, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = INTRO_START_SPLIT_DURATION
            doOnStart { introPlayed = true }
            start()
            doOnEnd {
                ObjectAnimator.ofFloat(this@StarView, SCALE_X, 1f).apply {
                    interpolator = DecelerateInterpolator()
                    duration = INTRO_START_SPLIT_DURATION
                    start()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Clears the guard only after the second half finishes, which allows
                            // the next pulse.
                            introPlayed = false
                        }
                    })
                }
            }
        }
    }

    /**
     * Runs three 220 ms phases after a staggered start: ripple in, hold, ripple out. The top image
     * is left fully visible.
     */
    suspend fun animateStarIntro(index: Int) {
        ValueAnimator().apply {
            duration = INTRO_INCOMING_RIPPLE_DURATION
            // Staggers the stars, so index 3 waits 3 × 220 = 660 ms before its ripple starts.
            startDelay = duration * index
            setFloatValues(0f, 1f)
            addUpdateListener {
                // One fraction drives both the circle size and the highlight star's opacity.
                rippleScale = it.animatedValue as Float
                overlayImage.alpha = it.animatedValue as Float
            }
            start()

            // Suspends until the animator ends; a cancelled animator cancels the coroutine
            suspendCancellableCoroutine<Unit> { continuation ->
                continuation.invokeOnCancellation { cancel() }
                addListener(object : AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel, so this flag lets the
                    // end handler tell a cancel from a finish.
                    private var completed = true
                    override fun onAnimationCancel(animation: Animator) {
                        completed = false
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        // When the coroutine was cancelled first, invokeOnCancellation has already
                        // cancelled the animator, and nothing is left to resume.
                        if (continuation.isActive) {
                            if (completed) {
                                continuation.resume(Unit)
                            } else {
                                continuation.cancel()
                            }
                        }
                    }
                })
            }
        }
        // Holds the full ripple for another 220 ms. The wait can be cancelled like the animations.
        delay(INTRO_INCOMING_RIPPLE_DURATION)

        ValueAnimator().apply {
            duration = INTRO_INCOMING_RIPPLE_DURATION
            // Only the circle shrinks, and the overlay alpha stays at 1, so the star stays
            // highlighted.
            setFloatValues(1f, 0f)
            addUpdateListener { rippleScale = it.animatedValue as Float }
            start()

            suspendCancellableCoroutine<Unit> { continuation ->
                continuation.invokeOnCancellation { cancel() }
                addListener(object : AnimatorListenerAdapter() {
                    private var completed = true
                    override fun onAnimationCancel(animation: Animator) {
                        completed = false
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animation.removeListener(this)
                        if (continuation.isActive) {
                            if (completed) {
                                continuation.resume(Unit)
                            } else {
                                continuation.cancel()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Hides the circle and highlight star instantly with no animation, unlike fadeOutOverlay.
     */
    fun reset() {
        rippleScale = 0f
        overlayImage.alpha = 0f
    }

    fun clearTint() {
        baseImage.clearColorFilter()
    }

    fun fadeOutOverlay() {
        // Fades only the highlight star over 300 ms and leaves rippleScale as it is.
        overlayImage.animate().setDuration(RESET_INCOMING_DURATION).alpha(0f)
    }

    override fun onDraw(canvas: Canvas) {
        // Alpha is 255 × lerp(0, 0.2, s): at s = 1 it is 51, and at s = 0.5 it is 25.5, which
        // rounds to 26.
        ripplePaint.alpha = (255 * MathUtils.lerp(0f, RIPPLE_ALPHA, rippleScale)).roundToInt()
        val halfX = width * 0.5f
        val halfY = height * 0.5f
        // The radius is half the width times the scale, so a full ripple spans the view's width.
        canvas.drawCircle(halfX, halfY, halfX * rippleScale, ripplePaint)
    }

    /**
     * Tints only the bottom image, so the highlight star above keeps its own colour.
     */
    fun setColorFilter(color: Int) {
        baseImage.setColorFilter(color)
    }

    companion object {
        private const val RIPPLE_ALPHA = 0.2f
        private const val INTRO_START_SPLIT_DURATION = 140L
        private const val INTRO_INCOMING_RIPPLE_DURATION = 220L
        private const val RESET_INCOMING_DURATION = 300L
    }
}
