/*
 * A three-option plan picker. Each tap on one of the three PlanButtons reports the click and then
 * selects that button, and setOfferings fills the buttons from a list of offerings and preselects
 * the middle one. Selection lives only in the buttons' selected flags. selectedPlanIndex reads it
 * back as a position into offerings, which drives the notices, the trial reminder and the
 * selection listener. On narrow windows the middle button's aspect ratio is adjusted once, at
 * construction.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import colors.getColor
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlansBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductOffering
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import screen.windowSizeClass
import units.LengthDp
import viewbinder.ViewGroupBinder
import viewbinding.viewBinding

class PlansView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    private var offerings: List<ProductOffering> = listOf()

    var onPlanSelectedListener: ((ProductOffering) -> Unit)? = null
    
    /**
     * Fires on every tap before selection, even while offerings are still empty.
     */
    var onPlanClickedListener: (() -> Unit)? = null
    
    private val binding by viewBinding { ViewGroupBinder(ViewPlansBinding::class.java).bind(this) }
    
    init {
        checkNotNull(LayoutInflater.from(context).inflate(R.layout.view_plans, this, true))
        
        binding.first.setOnClickListener {
            onPlanClickedListener?.invoke()
            selectPlan(binding.first)
        }
        
        binding.second.setOnClickListener {
            onPlanClickedListener?.invoke()
            selectPlan(binding.second)
        }
        
        binding.third.setOnClickListener {
            onPlanClickedListener?.invoke()
            selectPlan(binding.third)
        }

        fixPlanSizes()
    }
    
    /**
     * Formats the trial length into the reminder string, then passes the offering at
     * selectedPlanIndex to the root binding view's onPlanSelectedListener.
     */
    private fun setTrial(trial: Int) {
        binding.notice.text = context.getString(R.string.trial_reminder, trial)
        binding.root.onPlanSelectedListener!!.invoke(offerings[selectedPlanIndex])
    }

    fun selectPlan(button: PlanButton) = binding.run {
        // With no offerings nothing changes, so taps before setOfferings leave every button
        // unselected.
        if (offerings.isEmpty()) {
            return@run
        }
        
        // Clearing all three first keeps at most one button selected, which selectedPlanIndex
        // relies on.
        listOf(first, second, third).forEach {
            it.isSelected = false
        }
        button.isSelected = true
        // A subscription hides the forever notice and a purchase hides the trial notice; invisible
        // keeps both slots' space, so the layout does not shift.
        noticeForever.isInvisible = offerings[selectedPlanIndex].product is Product.Subscription
        notice.isInvisible = offerings[selectedPlanIndex].product is Product.Purchase

        setTrial(offerings[selectedPlanIndex].trial)

        onPlanSelectedListener?.invoke(offerings[selectedPlanIndex])
    }
    
    fun setOfferings(offerings: List<ProductOffering>, percentSaved: Int) {
        // Equal lists return before anything else, so the discount label is not refreshed even if
        // percentSaved differs.
        if (this.offerings == offerings) {
            return
        }
        
        this.offerings = offerings

        // With fewer than three offerings the button texts stay as they were; entries past the
        // third are never shown.
        if (offerings.size >= 3) {
            listOf(binding.first, binding.second, binding.third).forEachIndexed { index, button ->
                button.priceText = offerings[index].price
                button.planText = offerings[index].getPeriodFormatted()
            }
        }

        selectPlan(binding.second)
        
        binding.discount.isVisible = true
        binding.discount.text = context.getString(R.string.save_percent, percentSaved)
        // RelativeCornerSize(0.5f) rounds each corner by half the shorter side of the bounds,
        // giving a pill shape.
        binding.discount.background = MaterialShapeDrawable(
            ShapeAppearanceModel()
                .withCornerSize(RelativeCornerSize(0.5f)),
        ).also { it.fillColor = ColorStateList.valueOf(getColor(
            context,
            R.color.selected_stroke,
        )) }
    }

    /**
     * Scans first, second, third and returns the position of the first selected button, or -1 if
     * none is selected.
     */
    val selectedPlanIndex: Int
        get() = binding.run {
            listOf(first, second, third).forEachIndexed { index, it ->
                if (it.isSelected) {
                    return index
                }
            }
            return -1
        }
    
    // On narrow screens the middle plan gets a taller ratio when the screen is high enough
    private fun fixPlanSizes() {
        val sizeClass = windowSizeClass(context)
        if (sizeClass.width < 600) {
            val length = sizeClass.height
            // For example, a height above the threshold gives "95:110" and any other height gives
            // "95:81"; the first term stays 95 in both.
            val ratio = "95:${if (length.compareTo(LengthDp.heightThreshold()) > 0) "110" else "81"}"

            val layoutParams = binding.second.layoutParams as LayoutParams
            layoutParams.dimensionRatio = ratio
            // Assigning the params back is what makes the new ratio take effect.
            binding.second.layoutParams = layoutParams
        }
    }
}
