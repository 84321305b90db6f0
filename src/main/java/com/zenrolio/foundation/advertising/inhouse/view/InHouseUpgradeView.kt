/*
 * Lays out an upgrade ad as a button with an optional icon and description text, reducing the
 * content until it fits the height it is given. onMeasure measures the button and builds a
 * StaticLayout for the text in stages: it drops the icon, then shrinks the button text, then
 * ellipsizes down to two lines, stopping at the first stage that fits. The chosen layout and the
 * showIcon flag are stored in fields that onDraw reads to paint the icon and text straight onto
 * the canvas. onLayout only places the button, which is the sole child. setColors resolves colors
 * from a configuration forced to the requested night mode.
 */
package com.zenrolio.foundation.advertising.inhouse.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getColorStateList
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.graphics.withTranslation
import com.zenrolio.foundation.advertising.inhouse.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import android.text.TextDirectionHeuristics
import android.util.TypedValue
import kotlin.math.roundToInt
import unnamed.CrossPromoView
import unnamed.DimensionConverter
import upgrade.UpgradeViewConfig

/**
 * A view that contains an upgrade ad configured with [UpgradeViewConfig].
 *
 * The view styles the upgrade ad and dynamically reduces parts of the ad in order to fit the
 * available space.
 *
 * The following parts are dynamically reduced in the given order:
 *  - the icon is removed,
 *  - the button text size is decreased,
 *  - the text is ellipsized - down to two lines.
 */
internal class InHouseUpgradeView(
    context: Context,
    private val config: UpgradeViewConfig,
    isDarkTheme: Boolean
) : ViewGroup(context), CrossPromoView {

    /**
     * Gap between the edges, icon, text and button; the text width subtracts one gap per space,
     * four with the icon and three without it.
     */
    private val verticalPadding = DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8f).roundToInt()
    private val horizontalPadding = DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 12f).roundToInt()
    private val iconSize = DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 28f).roundToInt()
    /**
     * The only child view; onMeasure overwrites its text and text size on every pass.
     */
    val button = createButton()
    /**
     * Sizes for the button in sp, because TextView.setTextSize(float) takes scaled pixels; the
     * smaller size is tried only after dropping the icon is not enough.
     */
    private val buttonMinTextSize = 12f
    private val buttonMaxTextSize = 13f
    /**
     * Rounded to a whole pixel; it must be initialized before textPaint, which copies it.
     */
    private val textSize = DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_SP, 14f).roundToInt().toFloat()
    /**
     * Line counts tried while ellipsizing, from five down to two.
     */
    private val textMaxLines = 5
    private val textMinLines = 2
    /**
     * Set by onMeasure and read by onDraw, so the drawing matches the last measured fit.
     */
    private var showIcon = true
    /**
     * Null until the first measure pass; onDraw draws nothing while it is null.
     */
    private var textLayout: StaticLayout? = null
    private val icon = checkNotNull(getDrawable(context, config.iconRes))
    private val text = context.getString(R.string.localization_upgrade_ad_description)
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        // Qualified because TextPaint has its own textSize property, which would otherwise be the
        // one read here.
        textSize = this@InHouseUpgradeView.textSize
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }

    /**
     * Runs after the properties above, so button and textPaint exist when setColors uses them.
     */
    init {
        addView(button)
        setColors(isDarkTheme)
    }

    override fun setDarkTheme(isDarkTheme: Boolean) {
        setColors(isDarkTheme)
    }

    /**
     * The ad is handed to CrossPromoView callers as this view itself.
     */
    override val view = this

    /**
     * Resolves colors through a context whose night bits are forced to the requested theme, so
     * night or day resources apply whatever the system setting is.
     */
    private fun setColors(isDarkTheme: Boolean) {
        val uiMode = if (isDarkTheme) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        val darkModeConfiguration = Configuration(context.resources.configuration).apply {
            // The unqualified uiMode is the local value, since locals shadow receiver members: the
            // night bits are cleared, the chosen mode is set, and the other bits are kept.
            this.uiMode = this.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or uiMode
        }
        val darkModeContext = context.createConfigurationContext(darkModeConfiguration)
        background = checkNotNull(getDrawable(darkModeContext, config.backgroundRes))
        button.setTextColor(getColor(darkModeContext, config.buttonTextColorRes))
        // A new shape drawable with 4-dip corners replaces the button background on every call.
        val shape = ShapeAppearanceModel.builder()
            .setAllCornerSizes(DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4f).roundToInt().toFloat())
            .build()
        button.background = MaterialShapeDrawable(shape).apply {
            fillColor = checkNotNull(getColorStateList(darkModeContext, config.buttonFillColorRes))
        }

        // Only stored in the paint; the text picks it up on the next draw.
        textPaint.color = getColor(darkModeContext, config.textColorRes)
    }

    /**
     * The measured size comes from super, which for AT_MOST and EXACTLY is the spec size; the rest
     * only chooses which content fits inside it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The text has to fit inside the top and bottom padding.
        val maxTextHeight = maxHeight - 2 * verticalPadding
        // Reset on every pass, because an earlier and tighter pass may have dropped the icon or
        // shrunk the button.
        showIcon = true
        button.setText(R.string.localization_upgrade_short)

        // Try with ad icon, button and text.
        measureButton(maxWidth, maxHeight, buttonMaxTextSize)

        // Example: a 400 px width, a 56 px icon, a 150 px button and 24 px padding leave 400 - 56
        // - 150 - 96 = 98 px for the text.
        val textWidth = maxWidth - iconSize - button.measuredWidth - 4 * horizontalPadding
        textLayout = buildTextLayout(textWidth, textMaxLines, false)

        if (textLayout!!.height > maxTextHeight) {
            // Try without ad icon.
            showIcon = false
            val textWidthWithoutIcon = maxWidth - button.measuredWidth - 3 * horizontalPadding
            textLayout = buildTextLayout(textWidthWithoutIcon, textMaxLines, false)

            if (textLayout!!.height > maxTextHeight) {
                // Try with a smaller button text.
                measureButton(maxWidth, maxHeight, buttonMinTextSize)
                // The button is narrower at the smaller text size, so the width comes from its new
                // measured width.
                val textWihtoutIconAndSecondSpace = maxWidth - button.measuredWidth - 3 * horizontalPadding
                textLayout = buildTextLayout(textWihtoutIconAndSecondSpace, textMaxLines, false)

                if (textLayout!!.height > maxTextHeight) {
                    // Ellipsize the text with fewer and fewer lines.
                    for (textLines in textMaxLines.downTo(textMinLines)) {
                        textLayout = buildTextLayout(textWihtoutIconAndSecondSpace, textLines, true)

                        if (textLayout!!.height <= maxTextHeight) {
                            // The text fits the available space.
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Places only the button, vertically centered at the end edge (right in left-to-right, left in
     * right-to-left) and inset by horizontalPadding; the icon and text are not views and are
     * positioned in onDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t

        val buttonLeft = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) horizontalPadding else width - horizontalPadding - button.measuredWidth
        val buttonTop = (height - button.measuredHeight) / 2
        val buttonRight = buttonLeft + button.measuredWidth
        val buttonBottom = height - buttonTop
        button.layout(buttonLeft, buttonTop, buttonRight, buttonBottom)
    }

    /**
     * Paints the icon and text from the fields that onMeasure set, each vertically centered like
     * the button.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val layout = textLayout ?: return
        val top = (height - layout.height) / 2f

        if (showIcon) {
            // The icon sits at the start edge, mirrored for right-to-left.
            val iconLeft = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) width - iconSize - horizontalPadding else horizontalPadding
            val iconRight = iconLeft + iconSize
            val iconTop = (height - iconSize) / 2
            val iconBottom = iconTop + iconSize
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            icon.draw(canvas)

            // The text starts one gap after the icon; in right-to-left the layout is shifted left
            // by its full width, so its right edge meets textStart.
            val textStart = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) iconLeft - horizontalPadding else iconRight + horizontalPadding
            val left = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) textStart.toFloat() - layout.width else textStart.toFloat()
            canvas.withTranslation(left, top) {
                layout.draw(canvas)
            }
        } else {
            // Without the icon, the text starts one gap in from the start edge.
            val textStart = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) width - horizontalPadding else horizontalPadding
            val left = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) textStart.toFloat() - layout.width else textStart.toFloat()
            canvas.withTranslation(left, top) {
                layout.draw(canvas)
            }
        }
    }

    /**
     * AT_MOST lets the button take its natural size up to the full width and the padded height;
     * the text size must be set before measuring so it counts.
     */
    private fun measureButton(width: Int, height: Int, textSize: Float) {
        button.textSize = textSize
        button.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height - 2 * verticalPadding, MeasureSpec.AT_MOST)
        )
    }

    private fun buildTextLayout(
        maxWidth: Int,
        maxLines: Int,
        elipsize: Boolean
    ): StaticLayout {
        // The layout width equals maxWidth, which onDraw relies on when mirroring; no include
        // padding and unit line spacing keep the height to the text's own lines for the fit
        // checks.
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .setTextDirection(if (layoutDirection == View.LAYOUT_DIRECTION_RTL) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR)
            .setEllipsize(if (elipsize) TextUtils.TruncateAt.END else null)
            .setMaxLines(maxLines)
            .build()
    }

    /**
     * Zero insets and zero minimum height let the button shrink to its text plus padding, and
     * auto-size is turned off so the sizes set by measureButton stay.
     */
    private fun createButton() = MaterialButton(context, null, R.style.Widget_MaterialComponents_Button).apply {
        setText(R.string.localization_upgrade_short)
        letterSpacing = 0f
        setLines(1)
        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
        textSize = 13f
        insetTop = 0
        insetBottom = 0
        setPadding(
            DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8f).roundToInt(),
            DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 6f).roundToInt(),
            DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8f).roundToInt(),
            DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 6f).roundToInt()
        )
        minHeight = 0
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
}
