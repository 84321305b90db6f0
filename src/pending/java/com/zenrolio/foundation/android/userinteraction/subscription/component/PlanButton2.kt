/*
 * A ConstraintLayout that inflates a plan row with plan and price texts, exposes both texts as
 * properties and, outside the editor preview, styles itself from the theme. Its background is a
 * rounded outline that switches from a thin secondary-colour stroke to a thicker accent stroke
 * while the view is selected. Both texts take their colour from the PlanButton styleable
 * attributes.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlanButtonBinding
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.math.roundToInt
import viewbinding.viewBinding
import viewbindingutils.ViewBindingBinder

@Suppress("MemberVisibilityCanBePrivate")
class PlanButton2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Bound to the children that init inflates into this view; the text properties and applyStyle
     * read through it.
     */
    private val binding by viewBinding { ViewBindingBinder(ViewPlanButtonBinding::class.java).bind(this) }

    /**
     * Reads and writes go straight to the child TextView, so this class keeps no copy of the text.
     */
    var planText: CharSequence
        get() = binding.planText.text
        set(value) {
            binding.planText.text = value
        }

    var priceText: CharSequence
        get() = binding.priceText.text
        set(value) {
            binding.priceText.text = value
        }

    init {
        // Attaching the inflated layout to this view puts the bound children in place before
        // applyStyle reads binding.
        checkNotNull(LayoutInflater.from(this.context).inflate(R.layout.view_plan_button, this, true))
        // The layout editor preview skips theme and attribute styling and shows the bare inflated
        // layout.
        if (!isInEditMode) {
            applyStyle(context, attrs)
        }
    }

    private fun applyStyle(context: Context, attrs: AttributeSet?) {
        // Children are clipped to the outline that the rounded background supplies, so they cannot
        // paint past the corners.
        clipToOutline = true

        val cornerRadius = context.resources.getDimension(R.dimen.sb_mediumCornerRadius)
        val accentColor = TypedValue().apply {
            context.theme.resolveAttribute(R.attr.colorAccent, this, true)
        }.data
        val secondaryColor = TypedValue().apply {
            context.theme.resolveAttribute(android.R.attr.textColorSecondary, this, true)
        }.data

        val defaultBackground = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(AbsoluteCornerSize(cornerRadius))
        ).apply {
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            // One dp rounded to whole pixels with the system display density; at 2.625 this gives
            // 3 px, while the selected stroke below is 2 dp, 5.25 rounding to 5 px.
            strokeWidth = (1 * Resources.getSystem().displayMetrics.density).roundToInt().toFloat()
            strokeColor = ColorStateList.valueOf(secondaryColor)
        }
        val selectedBackground = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(AbsoluteCornerSize(cornerRadius))
        ).apply {
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            strokeWidth = (2 * Resources.getSystem().displayMetrics.density).roundToInt().toFloat()
            strokeColor = ColorStateList.valueOf(accentColor)
        }
        val stateListDrawable = StateListDrawable().apply {
            // StateListDrawable uses the first state that matches, so the selected entry must come
            // before the wildcard, which matches every state.
            addState(intArrayOf(android.R.attr.state_selected), selectedBackground)
            addState(StateSet.WILD_CARD, defaultBackground)
        }


        // The typed array is recycled when this block ends, and both texts get the same
        // sb_textColor list.
        context.withStyledAttributes(attrs, R.styleable.PlanButton) {
            binding.planText.setTextColor(getColorStateList(R.styleable.PlanButton_sb_textColor))
            binding.priceText.setTextColor(getColorStateList(R.styleable.PlanButton_sb_textColor))
        }

        // Assigned last, once both outlines exist; toggling isSelected switches between them.
        background = stateListDrawable
    }
}
