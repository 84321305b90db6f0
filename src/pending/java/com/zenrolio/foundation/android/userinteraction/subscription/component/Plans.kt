/*
 * Shows three subscription plan buttons (monthly, yearly, forever), keeps one of them selected and
 * reports the selected index to listeners. The init block selects yearly, wires each button's
 * click to selectPlan and may set a taller aspect ratio on the yearly button on narrow screens.
 * selectPlan clears all three, selects the tapped one, updates the notice and notifies both the
 * plans child's listener (index and price) and onPlanSelectedListener (index only). setPrices
 * fills the price labels, reports the current selection's price and shows a pill-shaped discount
 * badge.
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
import com.zenrolio.foundation.android.userinteraction.subscription.AttrRes
import com.zenrolio.foundation.android.userinteraction.subscription.LayoutRes
import com.zenrolio.foundation.android.userinteraction.subscription.StringRes
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlansBinding
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

internal class Plans @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    // Binds ViewPlansBinding to this view group
    private val binding: ViewPlansBinding by f.a.b.a.h.a.a(this) { f.a.b.a.h.b.e.a(ViewPlansBinding::class.java).b(this) }

    var onPlanSelectedListener: ((planIndex: Int) -> Unit)? = null
        set(value) {
            field = value
            // The new listener is called at once with the current selection, so it gets the
            // initial state; after init that is 1 (yearly) until the user taps another plan.
            value?.invoke(selectedPlanIndex)
        }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.view_plans, this, true)

        with(binding) {
            yearly.isSelected = true
            monthly.setOnClickListener { selectPlan(it as PlanButton) }
            yearly.setOnClickListener { selectPlan(it as PlanButton) }
            forever.setOnClickListener { selectPlan(it as PlanButton) }
            monthly.setPlanText(context.getString(StringRes.subscription_month))
            yearly.setPlanText(context.getString(StringRes.subscription_year))
            forever.setPlanText(context.getString(StringRes.subscription_forever))
            // Converts the screen width to dp; under 600 the yearly ratio changes. For example,
            // 1080×2340 px at density 3 is 360 dp wide with a height-to-width ratio of about 2.17,
            // which picks "95:110".
            if (Resources.getSystem().displayMetrics.run { widthPixels / density < 600 }) {
                with(yearly.layoutParams as LayoutParams) {
                    dimensionRatio = if (Resources.getSystem().displayMetrics.run { heightPixels.toFloat() / widthPixels >= 1.8f }) "95:110" else "95:81"
                    // The params are reassigned so the layout picks up the changed ratio.
                    yearly.layoutParams = this
                }
            }
        }
    }

    private fun selectPlan(button: PlanButton) {
        with(binding) {
            monthly.isSelected = false
            yearly.isSelected = false
            forever.isSelected = false
            button.isSelected = true
            // Reads selectedPlanIndex after the new button is marked, so index 2 (forever) gets
            // its own notice text.
            notice.text = context.getString(if (selectedPlanIndex == 2) StringRes.subscription_notice_forever else StringRes.subscription_notice)
            val price = button.priceText.toString()
            plans.onPlanSelectedListener.invoke(selectedPlanIndex, price)
            onPlanSelectedListener?.invoke(selectedPlanIndex)
        }
    }

    /**
     * indexOfFirst gives -1 when no button is selected.
     */
    val selectedPlanIndex: Int
        get() = listOf(binding.monthly, binding.yearly, binding.forever).indexOfFirst { it.isSelected }

    val selectedPlanPrice: String
        get() = (if (selectedPlanIndex == 0) binding.monthly.priceText else binding.yearly.priceText).toString()

    fun setPrices(prices: List<String>, discount: Int) {
        if (prices.size >= 3) {
            binding.monthly.setPriceText(prices[0])
            binding.yearly.setPriceText(prices[1])
            binding.forever.setPriceText(prices[2])
        }
        // Reports the price at the selected index to the plans child's listener.
        prices[selectedPlanIndex].let { binding.plans.onPlanSelectedListener.invoke(selectedPlanIndex, it) }

        binding.discount.run {
            visibility = View.VISIBLE
            text = this@Plans.context.getString(StringRes.subscription_discount, discount)
            // A corner size of half the height gives the badge fully rounded ends.
            background = MaterialShapeDrawable(
                ShapeAppearanceModel().withCornerSize(RelativeCornerSize(.5f))
            ).apply {
                // Fill with the theme's primary color
                fillColor = ColorStateList.valueOf(TypedValue().also { this@Plans.context.theme.resolveAttribute(AttrRes.colorPrimary, it, true) }.data)
            }
        }
    }

    fun setPlansClickable(clickable: Boolean) {
        binding.monthly.isClickable = !clickable
        binding.yearly.isClickable = !clickable
        binding.forever.isClickable = !clickable
    }
}
