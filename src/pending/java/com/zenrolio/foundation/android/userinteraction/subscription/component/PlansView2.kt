/*
 * Shows a three-plan picker (monthly, yearly, forever) built from PlanButton2 cards, a subtitle, a
 * trial text and a discount badge. The selected plan is not stored separately: it is read back
 * from the buttons' selected flags each time. Each click goes through selectPlan, which leaves one
 * card selected and then updates the subtitle, trial text and outside listener. The host calls
 * updatePrices to fill the card prices and show the badge. Yearly starts selected.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import binder.ViewGroupBinder
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlans2Binding
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.math.roundToInt
import resources.Attrs
import resources.Layouts
import resources.Strings
import viewbinding.ViewBindingDelegates

public class PlansView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewPlans2Binding by ViewBindingDelegates.viewBinding(this) {
        ViewGroupBinder(ViewPlans2Binding::class.java).bind(this)
    }

    /**
     * Setting a listener calls it at once with the current index, so the caller learns the
     * starting plan without waiting for a click.
     */
    public var onPlanSelectedListener: ((Int) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(selectedPlanIndex)
        }
    public var onPlanClickedListener: (() -> Unit)? = null

    /**
     * Gives 0, 1 or 2 in monthly, yearly, forever order, or -1 when no button is selected.
     */
    public val selectedPlanIndex: Int
        get() {
            val buttons =
                listOf<PlanButton2>(binding.monthly, binding.yearly, binding.forever)
            return buttons.indexOfFirst { it.isSelected() }
        }

    public val selectedPlanPrice: String
        get() {
            val selectedButton = if (selectedPlanIndex == 0) {
                binding.monthly
            } else {
                binding.yearly
            }
            return selectedButton.getPriceText().toString()
        }

    init {
        // The layout must be attached to this view before binding is first read on the next line.
        checkNotNull(LayoutInflater.from(this.context).inflate(Layouts.view_plans_2, this, true))

        binding.yearly.setSelected(true)
        binding.monthly.setOnClickListener(this::onMonthlyClicked)
        binding.yearly.setOnClickListener(this::onYearlyClicked)
        binding.forever.setOnClickListener(this::onForeverClicked)

        binding.monthly.setPlanText(context.getString(Strings.plan_monthly))
        binding.yearly.setPlanText(context.getString(Strings.plan_yearly))
        binding.forever.setPlanText(context.getString(Strings.plan_forever))

        val screenMetrics = Resources.getSystem().displayMetrics
        // Width in dp: for example, 1080 px at density 2.75 is about 393 dp, which counts as
        // small. The value comes from the whole display, not from this view's size.
        val widthDpi = screenMetrics.widthPixels / screenMetrics.density
        val isSmallScreen = (widthDpi < 600)

        // On narrow screens the yearly card's aspect ratio depends on how tall the screen is
        if (isSmallScreen) {
            // For example, 1080x1920 gives 1.78 and "95:81", while 1080x2340 gives about 2.17 and
            // "95:110".
            val ratio = screenMetrics.heightPixels.toFloat() / screenMetrics.widthPixels
            val ratioString = if (ratio < 1.8f) {
                "95:81"
            } else {
                "95:110"
            }
            binding.yearly.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = ratioString
            }
        }
    }

    public fun updatePrices(prices: List<String>, percentOff: Int) {
        // Prices are taken in monthly, yearly, forever order; with fewer than three entries the
        // cards keep their previous text.
        if (prices.size >= 3) {
            binding.monthly.setPriceText(prices[0])
            binding.yearly.setPriceText(prices[1])
            binding.forever.setPriceText(prices[2])
        }

        binding.trialText.onPlanSelectedListener(selectedPlanIndex, prices[selectedPlanIndex])

        binding.discount.visibility = VISIBLE
        binding.discount.text = context.getString(Strings.discount_percent, percentOff)
        // The badge has 4 dp corners rounded to whole pixels, and its fill colour is resolved from
        // the theme's discount_background_color attribute.
        binding.discount.background = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(
                (4 * Resources.getSystem().displayMetrics.density).roundToInt().toFloat()
            )
        ).apply {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(Attrs.discount_background_color, typedValue, true)
            val color = ColorStateList.valueOf(typedValue.data)
            fillColor = color
        }
    }

    private fun onMonthlyClicked(unused: View) {
        // The click listener fires before the selection changes, so selectedPlanIndex still
        // reports the previous plan while it runs.
        onPlanClickedListener?.invoke()
        selectPlan(binding.monthly)
    }

    private fun onYearlyClicked(unused: View) {
        onPlanClickedListener?.invoke()
        selectPlan(binding.yearly)
    }

    private fun onForeverClicked(unused: View) {
        onPlanClickedListener?.invoke()
        selectPlan(binding.forever)
    }

    /**
     * Clearing all three cards before selecting one leaves exactly one selected. The subtitle,
     * trial text and listener are updated after that, so they read the new index; index 2 picks
     * the forever subtitle.
     */
    private fun selectPlan(planButton: PlanButton2) {
        binding.monthly.setSelected(false)
        binding.yearly.setSelected(false)
        binding.forever.setSelected(false)
        planButton.setSelected(true)
        binding.subtitle.text = context.getString(if (selectedPlanIndex == 2) Strings.subtitle_forever else Strings.subtitle_subscription)
        binding.trialText.onPlanSelectedListener(selectedPlanIndex, planButton.getPriceText().toString())
        onPlanSelectedListener?.invoke(selectedPlanIndex)
    }
}
