/*
 * Shows a single-line, rounded promotional badge whose colors, start icon and text all follow the
 * PromotionStyle passed to setStyle. setStyle sets the fill and text colors, adds an icon only for
 * Premium, and hands localized text to applyText, which auto-sizes it between 10sp and 12sp. The
 * layout callbacks then adapt the result. onMeasure keeps the height from shrinking and drops the
 * Premium icon when the text overflows. onLayout swaps Discount text for a short percent form once
 * auto-size has reached its minimum. onSizeChanged posts another layout pass so these checks run
 * again at the new size.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat
import androidx.core.widget.TextViewCompat
import com.zenrolio.foundation.android.userinteraction.subscription.view.PromotionStyle.Discount
import com.zenrolio.foundation.android.userinteraction.subscription.view.PromotionStyle.Plain
import com.zenrolio.foundation.android.userinteraction.subscription.view.PromotionStyle.Premium
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import fonts.InterVariableFont
import fonts.font
import formatting.NumberFormats
import promo.PromoAttrs
import promo.PromoDrawables
import promo.PromoStrings
import theme.color
import kotlin.math.roundToInt

internal class PromoLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Largest measuredHeight seen in any measure pass. It only grows, so the badge keeps its
     * height when the text is shortened or the icon is removed.
     */
    private var maxMeasuredHeight = 0
    private val cornerRadius = TypedValueCompat.dpToPx(4f, Resources.getSystem().displayMetrics)
    private val shapeDrawable = MaterialShapeDrawable(
        ShapeAppearanceModel().withCornerSize(cornerRadius)
    )

    /**
     * Auto-size bounds in pixels. For example, at density 2 with font scale 1, 12sp gives 24px and
     * 10sp gives 20px.
     */
    private val maxTextSize = TypedValueCompat.spToPx(12f, Resources.getSystem().displayMetrics).roundToInt()
    private val minTextSize = TypedValueCompat.spToPx(10f, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * Stays null until setStyle first succeeds, so the overflow checks in onMeasure and onLayout
     * do nothing before that.
     */
    private var style: PromotionStyle? = null

    init {
        background = shapeDrawable

        val horizontalPadding = TypedValueCompat.dpToPx(6f, Resources.getSystem().displayMetrics).roundToInt()
        val verticalPadding = TypedValueCompat.dpToPx(2f, Resources.getSystem().displayMetrics).roundToInt()

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        gravity = Gravity.CENTER
        typeface = context.font(InterVariableFont.Instance.Medium)
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        setLines(1)
        elevation = TypedValueCompat.dpToPx(3f, Resources.getSystem().displayMetrics)
        compoundDrawablePadding = TypedValueCompat.dpToPx(3f, Resources.getSystem().displayMetrics).roundToInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        when (val style = style) {
            is Discount -> {
                // Measures the whole text at the current, possibly shrunk, textSize. Ellipsizing
                // does not change this width, so overflow is still detected while the view shows a
                // truncated label.
                val textWidth = paint.measureText(text, 0, text.length)
                val padding = paddingLeft + paddingRight
                val availableWidth = measuredWidth - padding

                if (textWidth > availableWidth) {
                    // Even the smallest auto-size text does not fit, so switch to the short form
                    if (textSize <= minTextSize) {
                        // With percent 25 this gives "-25%". It is applied with auto-size off at
                        // the maximum size, so the next layout pass no longer sees textSize at or
                        // below the minimum and does not shorten again.
                        val discount = "-${NumberFormats.integerFormat().format(style.percent)}%"
                        applyText(discount, useAutoSizeText = false)
                    }
                }
            }

            else -> {}
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Never shrink below the tallest height measured so far
        maxMeasuredHeight = Math.max(maxMeasuredHeight, measuredHeight)
        setMeasuredDimension(measuredWidth, maxMeasuredHeight)

        when (style) {
            is Premium -> {
                val textWidth = paint.measureText(text, 0, text.length)
                val padding = paddingLeft + paddingRight
                val availableWidth = measuredWidth - padding

                if (textWidth > availableWidth) {
                    // Removes only the start icon and keeps the other three drawables, which frees
                    // width for the text. The icon stays off until setStyle applies Premium again
                    // after a different style.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        compoundDrawablesRelative[1],
                        compoundDrawablesRelative[2],
                        compoundDrawablesRelative[3]
                    )
                }
            }

            else -> {}
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posting defers the request until the current layout pass ends, so onMeasure and onLayout
        // rerun against the new size.
        post { requestLayout() }
    }

    fun setStyle(style: PromotionStyle) {
        val context = context
        // A style passed while the view is not VISIBLE is dropped, not deferred. Passing the
        // current style again changes nothing.
        if (visibility != VISIBLE || this.style == style) return
        this.style = style

        val backgroundColorAttrRes = when (style) {
            is Plain -> PromoAttrs.plainBackgroundColor
            is Discount -> PromoAttrs.discountBackgroundColor
            is Premium -> PromoAttrs.premiumBackgroundColor
        }
        shapeDrawable.fillColor = context.color(colorResId = backgroundColorAttrRes)

        val textColorAttrRes = when (style) {
            is Plain -> PromoAttrs.plainTextColor
            is Discount -> PromoAttrs.discountTextColor
            is Premium -> PromoAttrs.premiumTextColor
        }
        setTextColor(context.color(colorResId = textColorAttrRes))

        // Only Premium gets a start icon; every other style clears it. checkNotNull throws if the
        // drawable cannot be loaded.
        val drawableStartResId = if (style is Premium) PromoDrawables.premiumIcon else null
        val drawableStart =
            drawableStartResId?.let { checkNotNull(ContextCompat.getDrawable(context, it)) }
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawableStart,
            compoundDrawablesRelative[1],
            compoundDrawablesRelative[2],
            compoundDrawablesRelative[3],
        )

        val text = when (style) {
            is Plain -> context.getString(PromoStrings.plainLabel)
            is Discount -> context.getString(PromoStrings.discountLabel, style.percent)
            is Premium -> context.getString(PromoStrings.premiumLabel)
        }
        applyText(text, useAutoSizeText = true)
    }

    private fun applyText(text: CharSequence, useAutoSizeText: Boolean) {
        if (useAutoSizeText) {
            // Uniform auto-size between minTextSize and maxTextSize in 1px steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX
            )
        } else {
            // Auto-size is switched off first so the fixed size set next is not replaced by
            // auto-sizing.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize.toFloat())
        }
        setText(text)
    }

}
