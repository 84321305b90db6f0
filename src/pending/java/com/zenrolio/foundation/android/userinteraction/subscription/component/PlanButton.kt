/*
 * A compact plan tile showing plan and price text, whose whole look comes from the PlanButton
 * styleable attributes. Outside edit mode, applyStyle builds a StateListDrawable with two shapes:
 * a filled, thicker-bordered one for the selected state and a transparent, thinner-bordered one
 * for every other state. Calling setSelected therefore switches the look with no further code
 * here. Both texts use the same color state list attribute.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.StateSet
import android.view.LayoutInflater
import android.graphics.drawable.StateListDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.TypedValueCompat
import colors.getColor
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlanButtonBinding
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import viewbinder.ViewGroupBinder
import viewbinding.viewBinding

class PlanButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var planText: CharSequence?
        get() = binding.plan.text
        set(text) {
            binding.plan.text = text
        }

    var priceText: CharSequence?
        get() = binding.price.text
        set(text) {
            binding.price.text = text
        }

    private val binding by viewBinding { ViewGroupBinder(ViewPlanButtonBinding::class.java).bind(this) }

    init {
        checkNotNull(LayoutInflater.from(context).inflate(R.layout.view_plan_button, this, true))
        if (!isInEditMode) {
            applyStyle(context, attrs)
        }
    }

    private fun applyStyle(context: Context, set: AttributeSet?) {
        clipToOutline = true

        // This is read before the background is built and recycled only after both text colors are
        // set.
        val networkTypedArray = context.obtainStyledAttributes(set, R.styleable.PlanButton, 0, 0)
        val borderRadius = context.resources.getDimension(R.dimen.plan_button_border_radius)
        val strokeColor = getColor(context, R.color.selected_stroke)
        val networkBackgroundColor =
            networkTypedArray.getColorStateList(R.styleable.PlanButton_android_background)

        val background = StateListDrawable().also { drawable ->
            val cornerSize = borderRadius
            // Added before the wildcard because a StateListDrawable uses the first matching entry,
            // and the wildcard matches every state.
            drawable.addState(intArrayOf(android.R.attr.state_selected), MaterialShapeDrawable(
                ShapeAppearanceModel().withCornerSize(cornerSize),
            ).also {
                // The fill is the background color with alpha set by selectedAlpha: 25% gives
                // 255*0.25=63.75, truncated to 63. Without the attribute the fraction defaults to
                // 0, so the fill is fully transparent. Without a background color the fill is
                // null.
                it.fillColor = networkBackgroundColor
                    ?.withAlpha((255 * networkTypedArray.getFraction(R.styleable.PlanButton_selectedAlpha, 1, 1, 0f)).toInt())
                // Stroke widths are converted with the system display metrics: 2dp here and 1dp
                // when unselected.
                it.strokeWidth = TypedValueCompat.dpToPx(2f, Resources.getSystem().displayMetrics)
                it.strokeColor = ColorStateList.valueOf(strokeColor)
            })

            drawable.addState(StateSet.WILD_CARD, MaterialShapeDrawable(
                ShapeAppearanceModel().withCornerSize(cornerSize),
            ).also {
                it.fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
                it.strokeWidth = TypedValueCompat.dpToPx(1f, Resources.getSystem().displayMetrics)
                // Unselected tiles are outlined in the same color that fills the selected one.
                it.strokeColor = networkBackgroundColor
            })
        }

        setBackground(background)
        binding.plan.setTextColor(networkTypedArray.getColorStateList(R.styleable.PlanButton_networktextColor))
        binding.price.setTextColor(networkTypedArray.getColorStateList(R.styleable.PlanButton_networktextColor))
        networkTypedArray.recycle()
    }
}
