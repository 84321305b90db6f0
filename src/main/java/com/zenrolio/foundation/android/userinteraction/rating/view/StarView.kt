/*
 * Draws one rating star as a FrameLayout holding two stacked copies of the same star drawable,
 * with a translucent circle painted behind them. The top copy is tinted with the highlight color
 * and starts invisible. playRipple fades it in while growing the circle, then shrinks the circle
 * away, suspending the caller until both animations finish. rippleScale is the shared state: every
 * change invalidates the view, and onDraw turns it into the circle's radius and alpha.
 */
package com.zenrolio.foundation.android.userinteraction.rating.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.math.MathUtils
import com.lbrc.PeriodCalendar.R
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

internal class StarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isHighlighted = false
    private val ripplePaint: Paint
    private val starImageView: AppCompatImageView
    private val starStateImageView: AppCompatImageView
    private val highlightColor by lazy {
        context.getColor(R.color.redist_rating_empower_positive)
    }
    /**
     * Every assignment triggers invalidate(), so animating this value alone is enough to redraw
     * the circle on each frame.
     */
    private var rippleScale: Float by object : ObservableProperty<Float>(0f) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            invalidate()
        }
    }

    fun setColorFilter(color: Int) {
        starImageView.setColorFilter(color)
    }

    init {
        ripplePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Keeps only the highlight's RGB. onDraw overwrites the paint alpha before every draw.
            color = highlightColor.let { Color.argb(0x33, it shr 16 and 0xff, it shr 8 and 0xff, it and 0xff) }
        }

        starImageView = AppCompatImageView(context)
        starImageView.setImageResource(R.drawable.rating_star_3_default)
        addView(starImageView)

        starStateImageView = AppCompatImageView(context)
        starStateImageView.alpha = 0f
        starStateImageView.setImageResource(R.drawable.rating_star_3_default)
        // SRC_IN recolors only the star's opaque pixels, so this copy shows as a solid
        // highlight-colored star over the default one.
        starStateImageView.imageTintMode = PorterDuff.Mode.SRC_IN
        starStateImageView.imageTintList = ColorStateList.valueOf(highlightColor)
        addView(starStateImageView)
        // ViewGroups skip onDraw by default. Without this the ripple circle would never be
        // painted.
        setWillNotDraw(false)
    }

    suspend fun playRipple(position: Int) {
        // scale and fade in animation
        ValueAnimator().run {
            duration = 220
            // Staggers the stars. Position 0 starts at once, and position 2 waits 440 ms, so a row
            // ripples in sequence.
            startDelay = duration * position
            setFloatValues(0f, 1f)
            addUpdateListener {
                rippleScale = it.animatedValue as Float
                starStateImageView.alpha = it.animatedValue as Float
            }
            start()
            // Suspends until the animator ends. Cancelling the coroutine cancels the animator.
            suspendCancellableCoroutine<Unit> {
                it.invokeOnCancellation {
                    cancel()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.resume(Unit)
                    }
                })
            }
        }

        // fade out
        delay(220)
        // The fade-out shrinks only the circle, so the tinted star stays fully visible until
        // resetRipple.
        ValueAnimator().run {
            duration = 220
            setFloatValues(1f, 0f)
            addUpdateListener {
                rippleScale = it.animatedValue as Float
            }
            start()
            suspendCancellableCoroutine<Unit> {
                it.invokeOnCancellation {
                    cancel()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it.resume(Unit)
                    }
                })
            }
        }
    }

    /**
     * Returns both the circle and the tint overlay to their hidden starting state.
     */
    fun resetRipple() {
        rippleScale = 0f
        starStateImageView.alpha = 0f
    }

    override fun onDraw(canvas: Canvas) {
        // Alpha grows linearly up to 0.2 of full. For example, a scale of 1 gives 51 and a scale
        // of 0.5 gives 26 after rounding.
        val alpha = (MathUtils.lerp(0f, 0.2f, rippleScale) * 255).roundToInt()
        ripplePaint.alpha = alpha
        // The circle is centered with radius half the width times the scale, so it fills the
        // view's width at scale 1. It is drawn before the children, so it sits behind the star
        // images.
        canvas.drawCircle(
                width * 0.5f,
                height * 0.5f,
                width * 0.5f * rippleScale,
                ripplePaint
        )
    }
}
