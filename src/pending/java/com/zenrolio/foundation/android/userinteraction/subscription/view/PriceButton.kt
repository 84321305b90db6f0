/*
 * Draws a rounded, outlined button that shows a subscription period and price, with a spinner
 * while loading and a struck-through original price when a discount is given. StateAnimation
 * springs a progress value between 0 (normal) and 1 (selected). On each frame it fills a reused
 * StateValues with the interpolated stroke width, stroke color, price alpha and background color.
 * onAnimationFrame writes these into the MaterialShapeDrawable background and the price view, so
 * that background must be set before any frame arrives. setSelected drives the spring, and init
 * snaps it to normal.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.springAnimationOf
import androidx.dynamicanimation.animation.withSpringForceProperties
import androidx.transition.TransitionManager
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPriceButtonBinding
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.random.Random

internal class PriceButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding by viewBinding<ViewPriceButtonBinding>()

    private val stateAnimation = StateAnimation(context, ::onAnimationFrame)

    init {
        val inflater = LayoutInflater.from(getContext())
        checkNotNull(inflater.inflate(R.layout.view_price_button, this, true))

        clipToOutline = true
        val shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics))
            .build()
        background = MaterialShapeDrawable(shapeAppearanceModel)

        binding.period.typeface = context.getTypeface(FontStyle.REGULAR)
        binding.price.typeface = context.getTypeface(FontStyle.BOLD)
        binding.originalPrice.typeface = context.getTypeface(FontStyle.MEDIUM)
        // Copies the price view's paint flags and adds strikethrough, so the original price is
        // drawn crossed out.
        binding.originalPrice.paintFlags =
            binding.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // No spring runs in the layout editor, so one of the two states is drawn directly, chosen
        // at random.
        if (isInEditMode) {
            val selectedState =
                if (Random.nextBoolean()) {
                    stateAnimation.selectedValues
                } else {
                    stateAnimation.normalValues
                }
            onAnimationFrame(selectedState)
        }

        // Initialize animation to normal state
        stateAnimation.snapToState(StateAnimation.AnimationState.NORMAL)
        isClickable = true
    }

    private fun onAnimationFrame(state: StateAnimation.StateValues) {
        // This cast relies on init having set a MaterialShapeDrawable as the background.
        val background = background as MaterialShapeDrawable
        background.fillColor = ColorStateList.valueOf(state.backgroundColor)
        background.setStroke(state.strokeWidth, state.strokeColor)

        binding.price.alpha = state.priceAlpha
    }

    fun setPriceInfo(
        isLoading: Boolean,
        period: String,
        price: String,
        discountedPrice: String?,
    ) {
        // Visibility and text changes made after this call are animated on the next layout pass.
        TransitionManager.beginDelayedTransition(this)

        binding.period.isVisible = !isLoading
        binding.price.isVisible = !isLoading
        binding.originalPrice.isVisible = !isLoading && discountedPrice != null
        binding.progress.isVisible = isLoading

        binding.period.text = period
        // With a discount, the main price shows the discounted amount and the original is struck
        // through. For example, price "9.99" with discountedPrice "4.99" shows "4.99" and a
        // crossed-out "9.99". Without a discount, originalPrice is hidden.
        binding.price.text = discountedPrice ?: price
        binding.originalPrice.text = price
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Every call retargets the spring, even when the selection is unchanged; NORMAL targets
        // progress 0 and SELECTED targets 1.
        stateAnimation.animateToState(
            if (selected) StateAnimation.AnimationState.SELECTED
            else StateAnimation.AnimationState.NORMAL
        )
    }

    private class StateAnimation(context: Context, onAnimationFrame: (StateValues) -> Unit) {
        // Animation parameters
        private val normalStrokeWidth = TypedValueCompat.dpToPx(1f, Resources.getSystem().displayMetrics)
        /**
         * Stroke widths are 1dp and 2dp at the system density. At density 2 they are 2px and 4px,
         * and progress 0.5 gives 3px.
         */
        private val selectedStrokeWidth = TypedValueCompat.dpToPx(2f, Resources.getSystem().displayMetrics)
        private val normalStrokeColor = ContextCompat.getColor(context, R.color.textSecondary)
        private val selectedStrokeColor =
            context.resolveColor(R.attr.colorPrimary)
        private val normalPriceAlpha = 0.8f
        private val selectedPriceAlpha = 1f
        /**
         * Primary color with its alpha forced to 0, so it is fully transparent. The RGB is kept,
         * so the blend toward the selected color changes only alpha.
         */
        private val normalBackgroundColor =
            context.resolveColor(R.attr.colorPrimary).let { color ->
                Color.argb(
                    (255 * 0f).toInt(),
                    (color shr 16) and 0xFF,
                    (color shr 8) and 0xFF,
                    color and 0xFF,
                )
            }
        /**
         * Same RGB with alpha 255 * 0.12, which truncates to 30 of 255.
         */
        private val selectedBackgroundColor = normalBackgroundColor.let { color ->
            Color.argb(
                (255 * 0.12f).toInt(),
                (color shr 16) and 0xFF,
                (color shr 8) and 0xFF,
                color and 0xFF,
            )
        }

        // Values of both states and of the current animation frame
        val normalValues =
            StateValues(
                normalStrokeWidth,
                normalStrokeColor,
                normalPriceAlpha,
                normalBackgroundColor,
            )

        /**
         * Fixed endpoint values: they are passed to onAnimationFrame only in edit mode, and the
         * spring never mutates them.
         */
        val selectedValues =
            StateValues(
                selectedStrokeWidth,
                selectedStrokeColor,
                selectedPriceAlpha,
                selectedBackgroundColor,
            )

        /**
         * A separate instance from normalValues because onSpringUpdate mutates it in place. The
         * same object is passed on every frame, so a receiver must copy anything it keeps.
         */
        private var currentValues: StateValues =
            StateValues(
                normalStrokeWidth,
                normalStrokeColor,
                normalPriceAlpha,
                normalBackgroundColor,
            )

        // Spring animation for smooth transitions
        private val springAnimation =
            springAnimationOf({ progress = it }, { progress })
                .withSpringForceProperties {
                    // A damping ratio of 1 is critical damping, so progress settles without
                    // bouncing around its target; the stiffness sets how quickly it gets there.
                    setDampingRatio(1f)
                    setStiffness(1000f)
                }

        /**
         * The spring reads and writes this value through the lambdas above; 0 means normal and 1
         * means selected.
         */
        private var progress = 0f

        init {
            // Changes in progress smaller than 0.01 count as invisible, which sets how close the
            // spring must get before it settles.
            springAnimation.setMinimumVisibleChange(0.01f)

            springAnimation.addUpdateListener { _, currentValue, _ ->
                onSpringUpdate(currentValue, onAnimationFrame)
            }
        }

        private fun onSpringUpdate(
            currentValue: Float,
            onAnimationFrame: (StateValues) -> Unit,
        ) {
            // Every property follows the same progress, using lerp for floats and per-channel ARGB
            // blending for colors; at progress 0.5 the price alpha is 0.9.
            currentValues.strokeWidth =
                lerp(currentValue, normalStrokeWidth, selectedStrokeWidth)
            currentValues.strokeColor = interpolateColor(
                currentValue,
                normalStrokeColor,
                selectedStrokeColor,
            )
            currentValues.priceAlpha =
                lerp(currentValue, normalPriceAlpha, selectedPriceAlpha)
            currentValues.backgroundColor =
                interpolateColor(
                    currentValue,
                    normalBackgroundColor,
                    selectedBackgroundColor,
                )

            onAnimationFrame(currentValues)
        }

        private fun interpolateColor(progress: Float, color1: Int, color2: Int): Int {
            val evaluator = ArgbEvaluatorCompat.getInstance()
            return evaluator.evaluate(progress, color1, color2)
        }

        private fun lerp(progress: Float, start: Float, end: Float): Float {
            // Linear blend: progress 0 gives start and 1 gives end.
            return start + progress * (end - start)
        }

        fun animateToState(state: AnimationState) {
            val targetProgress = if (state == AnimationState.NORMAL) 0f else 1f
            springAnimation.animateToFinalPosition(targetProgress)
        }

        fun snapToState(state: AnimationState) {
            // The target is set first so skipToEnd has a final position to jump to. skipToEnd
            // needs nonzero damping, which the ratio of 1 provides.
            animateToState(state)
            // Jump to the end immediately for snap behavior
            springAnimation.skipToEnd()
        }

        enum class AnimationState {
            NORMAL,
            SELECTED,
        }

        /**
         * Fields are mutable so a single instance can be updated on every frame instead of a new
         * one being allocated.
         */
        class StateValues(
            var strokeWidth: Float,
            var strokeColor: Int,
            var priceAlpha: Float,
            var backgroundColor: Int,
        )
    }
}
