/*
 * Lays out three plan buttons and keeps the list of offerings behind them, where a button's
 * position is the index into that list. The buttons' isSelected flags are the only selection
 * state: selectPlan clears all three, marks one, then reads selectedPlanIndex back to pick the
 * offering for onPlanSelectedListener. bindOfferings must run before any selection, because
 * selectPlan indexes the stored list. The two price helpers take the run from the first digit to
 * the last digit of a price string, scale it by 12, and put back the text around it.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import bindingdelegates.ViewBindingDelegates
import bindings.ViewBindingBinder
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewVerticalPlansBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductOffering
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import formatting.PriceFormatFactory
import mathutils.Rounding
import resources.Attrs
import resources.Layouts
import resources.Strings
import services.ServiceLocator
import themes.ThemeColors
import units.DisplayUnits

class VerticalPlansView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Used both to parse the extracted number and to format the scaled result, so both steps share
     * its separators.
     */
    private val priceFormat = PriceFormatFactory.createFormat().apply {
        // xx.xx
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    /**
     * The factory binds this view itself, whose children come from the inflate call in init.
     */
    private val binding by ViewBindingDelegates.viewBinding(this, ViewBindingFactory(this))
    /**
     * Fires after every selection change, with the offering at the new index.
     */
    var onPlanSelectedListener: ((ProductOffering) -> Unit)? = null
    /**
     * Fires on every tap, before any selection change, even when the tapped plan is already
     * selected.
     */
    var onPlanClickedListener: (() -> Unit)? = null
    /**
     * Empty until bindOfferings runs, so selecting earlier throws an index error.
     */
    private var offerings: List<ProductOffering> = emptyList()

    /**
     * Example: "$4.99/mo" gives start 1, end 4 and p "4.99", and 4.99 × 12 gives "$59.88/mo". If
     * there is no digit, start stays -1, substring throws, and the error is logged before null is
     * returned.
     */
    fun formatYearlyPrice(monthlyPrice: String): String? {
        try {
            // find substring "xx.xx" within price string monthlyPrice by detecting start and end indexes
            var startDigitIndex = -1
            var i: Int
            i = 0
            while (i < monthlyPrice.length) {
                if (Character.isDigit(monthlyPrice[i])) {
                    startDigitIndex = i
                    break
                }
                i++
            }
            // Scans back from the end; the block yields -1 when there is no digit.
            val endDigitIndex = run {
                var i = monthlyPrice.length - 1
                while (0 <= i) {
                    if (Character.isDigit(monthlyPrice[i])) {
                        return@run i
                    }
                    i--
                }
                -1
            }
            // add 12 times the price to the string
            val p = monthlyPrice.substring(startDigitIndex, endDigitIndex + 1)
            val result = StringBuilder()
            val yearlyPrice = priceFormat.parse(p).toFloat().times(12)
            // This is the same as startDigitIndex != 0: a prefix is copied only when one exists.
            if (0.compareTo(startDigitIndex) != 0) result.append(monthlyPrice.substring(0, startDigitIndex))
            result.append(priceFormat.format(yearlyPrice))
            // Any suffix after the last digit is kept unchanged.
            if (endDigitIndex != monthlyPrice.length - 1) result.append(
                monthlyPrice.substring(
                    endDigitIndex + 1
                )
            )
            return result.toString()
        } catch (e: Exception) {
            ServiceLocator.instance().usageLogger().apply {
                log("monthPrice = $monthlyPrice")
                logError(e)
            }
        }
        // Null tells buildStrikethroughPrice to skip the old price.
        return null
    }

    /**
     * Works like formatYearlyPrice but divides by 12 and wraps the result in
     * Strings.pricePerMonth. Example: "$60.00" gives 5.00, which becomes "$5.00" inside that
     * string. On failure it logs and returns the input unchanged, without the per-month wrapper.
     */
    fun formatMonthlyPrice(yearPrice: String): String {
        try {
            // find substring "xx.xx" within price string yearPrice by detecting start and end indexes
            var startDigitIndex = -1
            var i = 0
            while (i < yearPrice.length) {
                if (Character.isDigit(yearPrice[i])) {
                    startDigitIndex = i
                    break
                }

                i++
            }
            val endDigitIndex = run {
                var i = yearPrice.length - 1
                while (0 <= i) {
                    if (Character.isDigit(yearPrice[i])) {
                        return@run i
                    }
                    i--
                }
                -1
            }
            // divide the price by 12 times
            val p = yearPrice.substring(startDigitIndex, endDigitIndex + 1)
            val result = StringBuilder()
            val monthPrice = priceFormat.parse(p).toFloat().div(12)
            if (startDigitIndex != 0) result.append(
                yearPrice.substring(
                    0,
                    startDigitIndex
                )
            )
            result.append(priceFormat.format(monthPrice))
            if (endDigitIndex != yearPrice.length - 1) result.append(
                yearPrice.substring(
                    endDigitIndex + 1
                )
            )
            return context.getString(Strings.pricePerMonth, result)
        } catch (e: Exception) {
            ServiceLocator.instance().usageLogger().apply {
                log("yearPrice = $yearPrice")
                logError(e)
            }
        }
        return yearPrice
    }

    init {
        // Inflation has to come before the click setup, because binding looks up the children it
        // attaches.
        LayoutInflater.from(this.context).inflate(Layouts.viewVerticalPlans, this, true) ?: throw IllegalStateException("Required value was null.")
        binding.first.setOnClickListener(::onFirstPlanClicked)
        binding.second.setOnClickListener(::onSecondPlanClicked)
        binding.third.setOnClickListener(::onThirdPlanClicked)
    }

    /**
     * Each click handler calls selectPlan only when its own button is not already selected, so
     * repeat taps never fire onPlanSelectedListener again.
     */
    private fun onFirstPlanClicked(view: View) {
        onPlanClickedListener?.invoke()
        if (selectedPlanIndex != 0) {
            selectPlan(binding.first)
        }
    }

    private fun onSecondPlanClicked(view: View) {
        onPlanClickedListener?.invoke()
        if (selectedPlanIndex != 1) {
            selectPlan(binding.second)
        }
    }

    private fun onThirdPlanClicked(view: View) {
        onPlanClickedListener?.invoke()
        if (selectedPlanIndex != 2) {
            selectPlan(binding.third)
        }
    }

    /**
     * Yields -1 when no button is selected, and the first match if several are.
     */
    val selectedPlanIndex: Int
        get() = listOf(
            binding.first,
            binding.second,
            binding.third
        ).indexOfFirst { it.isSelected }

    /**
     * Any index outside 0..2 is ignored.
     */
    fun selectPlanAt(index: Int) {
        when (index) {
            0 -> selectPlan(binding.first)
            1 -> selectPlan(binding.second)
            2 -> selectPlan(binding.third)
        }
    }

    /**
     * Returns the monthly price × 12, struck through in oldPriceColor, then a space and yearPrice
     * in highlightColor. The highlight span starts at length + 1 so it skips the space. For
     * example, "$4.99" and "$39.99" give "$59.88 $39.99".
     */
    fun buildStrikethroughPrice(monthPrice: String, yearPrice: String): Spannable? {
        val yearlyPriceMonthly = formatYearlyPrice(monthPrice)
        if (yearlyPriceMonthly.isNullOrEmpty()) return null
        val span = SpannableStringBuilder()

        // add strikethrough price in its own color
        span.append(yearlyPriceMonthly)
        span.setSpan(
            StrikethroughSpan(),
            0,
            yearlyPriceMonthly.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val color = ThemeColors.resolveColor(context, Attrs.oldPriceColor)
        span.setSpan(
            ForegroundColorSpan(color),
            0,
            yearlyPriceMonthly.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // add the actual price in the highlight color
        span.append(" ")
        span.append(yearPrice)
        span.setSpan(
            ForegroundColorSpan(ThemeColors.resolveColor(context, Attrs.highlightColor)),
            yearlyPriceMonthly.length + 1,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * The button must be one of the three bound buttons; otherwise selectedPlanIndex is -1 and the
     * lookup throws. Returns null when no listener is set.
     */
    fun selectPlan(selectedPlanButton: HorizontalPlanButton): Unit? {
        binding.first.isSelected = false
        binding.second.isSelected = false
        binding.third.isSelected = false
        selectedPlanButton.isSelected = true
        return onPlanSelectedListener?.invoke(offerings[selectedPlanIndex])
    }

    /**
     * The prices are shown differently: the first is wrapped per month, the second is divided into
     * a monthly price, and the third is shown as given. With fewer than three offerings, the
     * buttons stay unfilled, but the last line still reads offerings[0] and [1], so fewer than two
     * throws.
     */
    fun bindOfferings(offerings: List<ProductOffering>, discountPercent: Int) {
        this.offerings = offerings
        if (offerings.size >= 3) {
            // set prices to buttons
            binding.first.setPriceText(context.getString(Strings.pricePerMonth, offerings[0].price))
            binding.second.setPriceText(formatMonthlyPrice(offerings[1].price))
            binding.third.setPriceText(offerings[2].price)
            // set plan periods to buttons
            binding.first.setPlanText(offerings[0].period)
            binding.second.setPlanText(offerings[1].period)
            binding.third.setPlanText(offerings[2].period)
        }
        binding.discountText.visibility = View.VISIBLE
        binding.discountText.text = context.getString(Strings.discountPercent, discountPercent)
        // The badge gets 4dp rounded corners, measured with the system display metrics, and a
        // highlightColor fill.
        val shapeDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(
                Rounding.roundToInt(DisplayUnits.dpToPx(4f, Resources.getSystem().displayMetrics)).toFloat()
            )
        )
        val color = ColorStateList.valueOf(ThemeColors.resolveColor(context, Attrs.highlightColor))
        shapeDrawable.fillColor = color
        binding.discountText.background = shapeDrawable
        // The old price on the second button is the first offering's price × 12, set against the
        // second offering's price.
        binding.second.setDiscountText(buildStrikethroughPrice(offerings[0].price, offerings[1].price))
    }

    // binds the layout already inflated into the given view group
    private class ViewBindingFactory(private val group: ViewGroup) : (ViewGroup) -> ViewVerticalPlansBinding {
        /**
         * Ignores its viewGroup argument and always binds the group it was built with.
         */
        override fun invoke(viewGroup: ViewGroup) = ViewBindingBinder(ViewVerticalPlansBinding::class.java).bind(group)
    }
}
