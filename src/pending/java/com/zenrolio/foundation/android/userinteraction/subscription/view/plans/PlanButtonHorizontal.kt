/*
 * Renders a horizontal subscription plan button: it shows a plan's price, title, footnote and
 * price note inside a layout inflated into the view itself, plus an optional promotion label.
 * Construction inflates the layout, runs the base setup and loads medium and italic typefaces from
 * the theme's subscription font family. setData picks one display mode from the PlanData flags and
 * builds styled spans for the price line. In the trial mode it waits until after layout to size
 * the title, so the title can follow the price's final text size. Each layout pass ties the
 * promotion label's resize threshold to the button width, and setPromotionData toggles that label
 * separately from setData.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view.plans

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.scale
import androidx.core.text.strikeThrough
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlanButtonHorizontalBinding
import com.lbrc.PeriodCalendar.R
import kotlin.math.min
import unnamed.AttributeUtils
import unnamed.Colors
import unnamed.Dimensions
import unnamed.FontUtils
import unnamed.PlanButton
import unnamed.PlanData
import unnamed.PlanFonts
import unnamed.PromotionData
import unnamed.ViewBindingDelegate
import unnamed.ViewBindingInflater

class PlanButtonHorizontal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlanButton(context, attrs, defStyleAttr) {

    /**
     * The binding is bound against this view's children, so the inflate call in init must attach
     * the layout before any binding member is read.
     */
    private val binding by ViewBindingDelegate { _: ViewGroup ->
        ViewBindingInflater(ViewPlanButtonHorizontalBinding::class.java).bind(this)
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so these must be read on a single thread,
     * as view code is; period and primaryView resolve to the same binding child.
     */
    override val period: TextView by lazy(LazyThreadSafetyMode.NONE) { binding.e }
    override val progress: View by lazy(LazyThreadSafetyMode.NONE) { binding.g }
    override val primaryView: View by lazy(LazyThreadSafetyMode.NONE) { binding.e }
    private val promotionLabel: PromoLabelHorizontal by lazy(LazyThreadSafetyMode.NONE) { binding.h }

    /**
     * Both heights are converted to pixels once, at construction, and setData chooses between them
     * for minHeight.
     */
    private val compactHeight = Dimensions.toPx(TypedValue.COMPLEX_UNIT_DIP, 52f)
    private val expandedHeight = Dimensions.toPx(TypedValue.COMPLEX_UNIT_DIP, 68f)

    init {
        // Inflation has to come before the typeface setup below, which goes through the binding.
        requireNotNull(LayoutInflater.from(context).inflate(R.layout.view_plan_button_horizontal, this, true))

        setupViews()

        val fontFamily = AttributeUtils.getFontFamily(context, R.attr.subscriptionFontFamily)
        with(binding) {
            e.typeface = FontUtils.loadTypeface(context, fontFamily, PlanFonts.Medium)
            c.typeface = FontUtils.loadTypeface(context, fontFamily, PlanFonts.Italic)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The threshold is recomputed on every layout pass, so it follows size changes: a 1000 px
        // wide button gives 300 px.
        binding.h.textResizeThresholdWidth = (width * 0.3).toInt()
    }

    /**
     * Builds, in order, the struck-through original price at alpha 166 of 255, the bold price, a
     * space that is always added, and the price note. For example "$9.99", "$4.99" and "/month"
     * give "$9.99 $4.99 /month".
     */
    private fun buildPriceText(data: PlanData) = buildSpannedString {
        val mainColor = AttributeUtils.getColor(context, R.attr.subscriptionTextColorPrimary)
        val priceNote = data.priceNote

        if (!data.originalPrice.isNullOrBlank()) {
            color(Colors.withAlpha(mainColor, 166)) {
                strikeThrough { append(data.originalPrice) }
                append(" ")
            }
        }
        val priceColor = AttributeUtils.getColor(context, R.attr.subscriptionPromoDiscountStrikeThroughColor)
        color(priceColor) {
            bold { append(data.price) }
        }
        append(" ")
        if (!priceNote.isNullOrBlank()) {
            color(Colors.withAlpha(mainColor, 166)) { append(priceNote) }
        }
    }

    override fun setData(data: PlanData) {
        super.setData(data)

        val hidden = data.isHidden
        val singleTime = data.isSingle
        val trial = data.isTrial
        val price = data.price
        val priceNote = data.priceNote
        val subtitle = data.footnote
        val optionTitle = data.title

        // Branches are tested in order and the first match wins, so hidden overrides every other
        // flag. Views that a branch does not touch keep whatever state an earlier setData call
        // left on them.
        when {
            hidden -> {
                binding.f.isVisible = false
                binding.c.isVisible = false
                binding.b.isVisible = false
            }

            // This test uses isNullOrEmpty, so a blank price note still selects this branch,
            // unlike the blank checks used elsewhere.
            trial && !singleTime && !priceNote.isNullOrEmpty() -> {
                binding.f.isVisible = true
                binding.f.text = buildSpannedString {
                    val mainColor = AttributeUtils.getColor(context, R.attr.subscriptionTextColorPrimary)
                    if (!optionTitle.isNullOrBlank()) {
                        color(Colors.withAlpha(mainColor, 229)) {
                            bold {
                                // The scale factors are relative to the base size: about 1.29 for
                                // the title and about 0.86 for the subtitle.
                                scale(1.8f / 1.4f) { append(optionTitle) }
                            }
                        }
                        append(" ")
                    }

                    if (!subtitle.isNullOrBlank()) {
                        color(Colors.withAlpha(mainColor, 166)) {
                            scale(1.2f / 1.4f) { append(subtitle) }
                        }
                    }
                }
                binding.c.isVisible = true
                binding.c.text = price
                binding.b.isVisible = true
                binding.b.text = priceNote

                val priceView = binding.c
                // The listener reads the price text size only after the next layout pass has
                // settled it. It removes itself first so that it runs once, and every setData call
                // that reaches this branch adds a fresh one.
                priceView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        priceView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // When the price had to shrink, keep the title smaller than the price
                        if (priceView.textSize < Dimensions.toPx(TypedValue.COMPLEX_UNIT_SP, 18f)) {

                            // The title is capped 3sp below the price and never grows past its
                            // current size: with a 16sp price and a 14sp title, the cap is 13sp,
                            // and toInt truncates the pixel value.
                            val titleTextSize = min(
                                priceView.textSize - Dimensions.toPx(TypedValue.COMPLEX_UNIT_SP, 3f),
                                binding.f.textSize
                            ).toInt()

                            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                                binding.f,
                                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                            )

                            // Uniform auto-size then runs from 1sp up to the cap, in 1sp steps,
                            // given in pixels; the cap is floored at 2sp so it stays above the
                            // minimum.
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                                binding.f,
                                Dimensions.toPx(TypedValue.COMPLEX_UNIT_SP, 1f),
                                titleTextSize.coerceAtLeast(Dimensions.toPx(TypedValue.COMPLEX_UNIT_SP, 2f)),
                                Dimensions.toPx(TypedValue.COMPLEX_UNIT_SP, 1f),
                                TypedValue.COMPLEX_UNIT_PX
                            )
                        }
                    }
                })
            }

            // Only binding.d and binding.f are touched here, so binding.c and binding.b keep their
            // previous visibility and text.
            data.hasStyle -> {
                binding.d.isVisible = false
                binding.f.text = buildPriceText(data)
                binding.f.isVisible = true
            }

            data.isPromo && singleTime -> {
                binding.f.isVisible = false
                binding.b.isVisible = false
                binding.c.isVisible = true
                binding.c.text = optionTitle
            }

            else -> {
                // Trial plans reach this branch only with a null or empty price note, so a
                // multi-time trial here always hides the main text and shows the price in
                // binding.c instead of the title.
                val hideMainText = !singleTime && (price == optionTitle || trial)
                if (data.isExpanded) {
                    binding.d.isVisible = true
                    binding.f.isVisible = !hideMainText
                    binding.c.isVisible = !singleTime
                    binding.b.isVisible = !singleTime && !subtitle.isNullOrBlank()

                    binding.f.text = buildPriceText(data)
                    binding.c.text = if (hideMainText) price else optionTitle
                    binding.b.text = subtitle
                } else {
                    binding.d.isVisible = false
                    binding.f.isVisible = true
                    binding.f.text = buildPriceText(data)
                    binding.c.isVisible = false
                    binding.b.isVisible = false
                    binding.c.text = if (hideMainText) price else optionTitle
                    binding.b.text = subtitle
                }
            }
        }

        // Any non-null originalPrice selects the 68dp height, even a blank one that buildPriceText
        // leaves out.
        minHeight = if (data.originalPrice != null) expandedHeight else compactHeight
    }

    fun setPromotionData(promotionData: PromotionData?) {
        // A null value only hides the label, which keeps the style it was last given.
        promotionLabel.isVisible = promotionData != null
        promotionData?.let { promotionLabel.setStyle(it) }
    }
}
