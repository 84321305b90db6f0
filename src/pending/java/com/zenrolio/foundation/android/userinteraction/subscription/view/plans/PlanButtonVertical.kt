/*
 * Renders a vertical plan button that shows a plan's price and, when one is present, its original
 * price struck through, inside a layout inflated into the view itself. Construction inflates the
 * layout, runs the base setup and assigns three typefaces from the theme's subscription font
 * family. setData lets the base class handle the data first, then sets visibility and text.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view.plans

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlanButtonVerticalBinding
import com.lbrc.PeriodCalendar.R
import unnamed.AttributeUtils
import unnamed.FontUtils
import unnamed.PlanButton
import unnamed.PlanData
import unnamed.PlanFonts
import unnamed.ViewBindingDelegate
import unnamed.ViewBindingInflater

class PlanButtonVertical @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlanButton(context, attrs, defStyleAttr) {

    private val binding by ViewBindingDelegate { _: ViewGroup ->
        ViewBindingInflater(ViewPlanButtonVerticalBinding::class.java).bind(this)
    }
    override val period: TextView by lazy(LazyThreadSafetyMode.NONE) { binding.c }
    override val progress: View by lazy(LazyThreadSafetyMode.NONE) { binding.e }
    /**
     * primaryView and the view setData fills with the price both resolve to binding.d.
     */
    override val primaryView: View by lazy(LazyThreadSafetyMode.NONE) { binding.d }

    init {
        requireNotNull(LayoutInflater.from(context).inflate(R.layout.view_plan_button_vertical, this, true))

        setupViews()

        val fontFamily = AttributeUtils.getFontFamily(context, R.attr.subscriptionFontFamily)
        with(binding) {
            c.typeface = FontUtils.loadTypeface(context, fontFamily, PlanFonts.Default)
            d.typeface = FontUtils.loadTypeface(context, fontFamily, PlanFonts.Italic)
            b.typeface = FontUtils.loadTypeface(context, fontFamily, PlanFonts.Medium)
            // binding.b takes binding.d's paint flags with strike-through added, so any text set
            // on binding.b is drawn crossed out.
            b.paintFlags = d.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun setData(data: PlanData) {
        super.setData(data)
        val time = binding.d
        val hidden = data.isHidden
        val oldPrice = data.originalPrice
        time.isVisible = !hidden
        // binding.b shows only for a visible plan with a non-null original price, but its text is
        // assigned either way.
        binding.b.isVisible = !hidden && oldPrice != null
        binding.d.text = data.price
        binding.b.text = oldPrice
    }
}
