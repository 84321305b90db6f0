/*
 * A row-style selectable plan option that shows plan, price and an optional discount label, and
 * draws a rounded outline whose stroke changes with selection. Outside edit mode, initialization
 * builds two shape drawables, a thin one and one for the selected look. setSelected swaps between
 * them and keeps the embedded check in step. The check passes taps to the view's own click
 * handling only when its state disagrees with the view's selection, so the owner's click listener
 * decides the selection.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import colors.getColor
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewHorizontalPlanButtonBinding
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import viewbinder.ViewGroupBinder
import viewbinding.viewBinding

class HorizontalPlanButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null or empty text hides the discount label as gone, so it takes no space; any other text
     * shows it.
     */
    var discountText: CharSequence?
        get() = binding.discount.text
        set(text) {
            binding.discount.text = text
            if (text.isNullOrEmpty()) {
                binding.discount.isGone = true
            } else {
                binding.discount.isVisible = true
            }
        }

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

    private val binding by viewBinding { ViewGroupBinder(ViewHorizontalPlanButtonBinding::class.java).bind(this) }

    // Stay null in edit mode
    private var normalDrawable: MaterialShapeDrawable? = null
    private var selectedDrawable: MaterialShapeDrawable? = null

    init {
        checkNotNull(LayoutInflater.from(context).inflate(R.layout.view_horizontal_plan_button, this, true))
        if (!isInEditMode) {
            initAttributes(context, attrs)
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Clips children to the rounded outline that the shape background provides.
        clipToOutline = true

        val radius = context.resources.getDimension(R.dimen.horizontal_plan_button_radius)
        normalDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel()
                .withCornerSize(AbsoluteCornerSize(radius)),
        ).also {
            it.fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            it.strokeWidth = context.resources.getDimension(R.dimen.horizontal_plan_button_normal_stroke_width)
            it.strokeColor = ColorStateList.valueOf(getColor(context, R.color.light_stroke))
        }
        selectedDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel()
                .withCornerSize(AbsoluteCornerSize(radius)),
        ).also {
            it.fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            it.strokeWidth = context.resources.getDimension(R.dimen.horizontal_plan_button_stroke_width)
            it.strokeColor = ColorStateList.valueOf(getColor(context, R.color.selected_stroke))
        }

        // A tap toggles the check before this runs; when that leaves it disagreeing with
        // isSelected, performClick sends the tap to the view's click listener instead of letting
        // the check decide.
        binding.check.setOnClickListener {
            if (isSelected != binding.check.isChecked) {
                performClick()
            }
        }

        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.PlanButton, 0, 0,
        )

        // The check is tinted with the color given as android:background in the PlanButton
        // styleable, not with the view's background.
        binding.check.buttonTintList =
            typedArray.getColorStateList(R.styleable.PlanButton_android_background)

        typedArray.recycle()
        // Starts with the unselected look; setSelected replaces this drawable later.
        background = normalDrawable
    }

    /**
     * The background swaps first, then the state is set, then the check is set to match, so the
     * check's listener finds no mismatch after a change made in code. In edit mode both drawables
     * are null, so the background is cleared.
     */
    override fun setSelected(selected: Boolean) {
        background = if (selected) selectedDrawable else normalDrawable
        super.setSelected(selected)
        binding.check.isChecked = selected
    }
}
