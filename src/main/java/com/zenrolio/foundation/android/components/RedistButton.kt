/*
 * Builds a FrameLayout that wraps a MaterialButton and a CircularProgressIndicator, styled once
 * from XML attributes during init. Assigning state runs applyState, which switches icon, text,
 * clickability, end padding and spinner visibility. The text and icon setters reach the inner
 * button only while the current state shows them; otherwise the value waits in its field until
 * applyState restores it. Clicks on the inner button are passed on with this wrapper as the view,
 * and the enabled state is shown by animating alpha.
 */
package com.zenrolio.foundation.android.components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lbrc.PeriodCalendar.R
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import unnamed.ButtonState
import unnamed.ButtonStyleables
import unnamed.DisplayUnits
import unnamed.FontLoader
import unnamed.GradientOrientations
import unnamed.ThemeColors
import unnamed.TypedArrayFonts
import unnamed.ViewAnimators
import unnamed.ViewProperties

class RedistButton @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, style: Int = 0
) : FrameLayout(context, attributes, style) {

    /**
     * In edit mode the context is wrapped in a MaterialComponents theme, because MaterialButton
     * needs one to inflate.
     */
    private val button =
        MaterialButton(if (isInEditMode) ContextThemeWrapper(context, R.style.Theme_MaterialComponents) else context)
    private val progressIndicator =
        CircularProgressIndicator(if (isInEditMode) ContextThemeWrapper(context, R.style.Theme_MaterialComponents) else context)
    private val horizontalPadding = DisplayUnits.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f)
    private val defaultIcon by lazy { checkNotNull(context.getDrawable(R.drawable.ic_check_redist)) }
    private val defaultCornerRadius = DisplayUnits.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f)
    private val defaultHeight = DisplayUnits.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f)
    /**
     * applyState reads this only when it first attaches the spinner, to size it.
     */
    private var height = defaultHeight
    /**
     * The observable delegate calls applyState after every assignment, even an unchanged value;
     * init assigns state once, so applyState always runs during construction.
     */
    var state: ButtonState by Delegates.observable(ButtonState.TEXT) { _, _, new -> applyState(new) }
    /**
     * While in PROGRESS the button shows no text, so the new value is only stored and applyState
     * puts it back when the state changes.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            if (state != ButtonState.PROGRESS) {
                button.text = value
            }
        }

    /**
     * The drawable is kept here in every state but shown only in TEXT_WITH_ICON, where applyState
     * copies it to the button.
     */
    var icon: Drawable? = defaultIcon
        set(value) {
            field = value
            if (state == ButtonState.TEXT_WITH_ICON) {
                button.icon = value
            }
        }

    var font: Typeface? = null
        set(value) {
            field = value
            button.setTypeface(value, textStyle)
        }

    // Written directly during inflation, before the font is applied
    private var textStyleValue: Int = 0

    /**
     * Each setter passes both font and style to setTypeface, so changing either one re-applies the
     * other.
     */
    var textStyle: Int
        get() = textStyleValue
        set(value) {
            textStyleValue = value
            button.setTypeface(font, value)
        }

    var backgroundTint: ColorStateList?
        get() = button.backgroundTintList
        set(value) {
            button.backgroundTintList = value
        }

    var textColor: ColorStateList
        get() = button.textColors
        set(value) {
            button.setTextColor(value)
        }

    var iconColor: ColorStateList
        get() = button.iconTint
        set(value) {
            button.iconTint = value
        }

    var iconSize: Int
        get() = button.iconSize
        set(value) {
            button.iconSize = value
        }

    /**
     * The getter returns the first entry of the indicator's color array.
     */
    var progressIndicatorColor: Int
        get() = progressIndicator.indicatorColor.first()
        set(value) {
            progressIndicator.setIndicatorColor(value)
        }

    /**
     * When the button has no ripple color, the theme's colorControlHighlight is returned instead.
     */
    var rippleColor: ColorStateList?
        get() = button.rippleColor ?: ThemeColors.resolveColorStateList(context, R.attr.colorControlHighlight)
        set(value) {
            button.rippleColor = value
        }

    /**
     * Both directions use pixels, so a value read here can be written back unchanged.
     */
    var textSize: Float
        get() = button.textSize
        set(value) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    init {
        addView(button)
        // The indices used below are positions in ButtonStyleables.attrs; each call returns its
        // default when that attribute is not set.
        val typedArray = context.obtainStyledAttributes(attributes, ButtonStyleables.attrs, 0, 0)
        // redistButtonColor wins over redistButtonTint, and dark gray is used when neither is set.
        backgroundTint = ColorStateList.valueOf(
            if (typedArray.hasValue(R.styleable.RedistButton_redistButtonColor)) typedArray.getColor(R.styleable.RedistButton_redistButtonColor, Color.DKGRAY) else typedArray.getColor(R.styleable.RedistButton_redistButtonTint, Color.DKGRAY)
        )

        textColor = ColorStateList.valueOf(typedArray.getColor(R.styleable.RedistButton_android_textColor, Color.WHITE))
        // Without its own attribute, the icon uses the same color list as the text.
        iconColor = if (typedArray.hasValue(R.styleable.RedistButton_redistButtonIconTint)) ColorStateList.valueOf(typedArray.getColor(R.styleable.RedistButton_redistButtonIconTint, Color.WHITE)) else textColor
        rippleColor = typedArray.getColorStateList(R.styleable.RedistButton_redistButtonRippleColor)
        text = typedArray.getString(R.styleable.RedistButton_redistButtonText) ?: ""
        button.isAllCaps = typedArray.getBoolean(R.styleable.RedistButton_redistButtonAllCaps, false)
        textSize = typedArray.getDimensionPixelSize(R.styleable.RedistButton_android_textSize, -1).toFloat()
        // The font is resolved in order: TypedArrayFonts on API 26 and up, then a font resource at
        // redistButtonFont, then redistButtonFont read as a family name, where an empty name gives Typeface.DEFAULT.
        var textFont: Typeface? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TypedArrayFonts.getTypeface(typedArray) else null
        if (textFont == null) {
            val textFontId = typedArray.getResourceId(R.styleable.RedistButton_redistButtonFont, -1)
            if (textFontId != -1) {
                textFont = checkNotNull(FontLoader.getFont(context, textFontId))
            } else {
                val fontName = typedArray.getString(R.styleable.RedistButton_redistButtonFont) ?: ""
                textFont = if (fontName.isEmpty()) Typeface.DEFAULT else Typeface.create(fontName, Typeface.NORMAL)
            }
        }

        textStyleValue = typedArray.getInt(R.styleable.RedistButton_android_textStyle, Typeface.NORMAL)
        font = textFont

        height = typedArray.getDimensionPixelSize(R.styleable.RedistButton_redistButtonHeight, defaultHeight)
        // An unknown value falls back to TEXT; the assignment triggers applyState.
        val stateValue = typedArray.getInt(R.styleable.RedistButton_redistButtonState, 0)
        state = ButtonState.entries.firstOrNull { it.value == stateValue } ?: ButtonState.TEXT
        // Set after state, so that if state is TEXT_WITH_ICON the setter pushes this drawable
        // straight to the button.
        icon = typedArray.getDrawable(R.styleable.RedistButton_redistButtonIcon) ?: defaultIcon
        iconSize = typedArray.getDimensionPixelSize(R.styleable.RedistButton_redistButtonIconSize, 0)

        // This goes through the overridden setEnabled, so alpha and clickability follow the
        // attribute.
        isEnabled = typedArray.getBoolean(R.styleable.RedistButton_android_enabled, true)
        // By default the spinner takes the text color's default color.
        progressIndicatorColor = typedArray.getColor(R.styleable.RedistButton_redistButtonProgressColor, textColor.defaultColor)
        val radius = typedArray.getDimensionPixelSize(R.styleable.RedistButton_redistButtonCornerRadius, defaultCornerRadius)
        val padding = typedArray.getDimensionPixelSize(
            R.styleable.RedistButton_redistButtonPadding,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).roundToInt()
        )

        // The gradient needs an integer array of colors with at least two entries, or
        // spawnGradient's require throws.
        val gradientArray = typedArray.getResourceId(R.styleable.RedistButton_redistButtonGradient, -1)
        if (gradientArray != -1) {
            val stringArray = typedArray.resources.getIntArray(gradientArray)
            val orientation = typedArray.getInteger(
                R.styleable.RedistButton_redistButtonGradientOrientation, GradientDrawable.Orientation.TL_BR.ordinal
            )
            // The orientation value must be a key of GradientOrientations.orientations; TL_BR's
            // ordinal is the default.
            val gradientOrientation: GradientDrawable.Orientation = GradientOrientations.orientations[orientation]!!
            val gradient = spawnGradient(gradientOrientation, stringArray.copyOf(), radius.toFloat())
            button.background = spawnRippleDrawable(gradient, radius.toFloat())
            // The tint is cleared so it does not recolor the gradient background.
            button.backgroundTintList = null
        }
        typedArray.recycle()
        // Dropping elevation, the press animator and the top and bottom insets makes the button
        // fill the frame flat.
        button.elevation = 0f
        button.stateListAnimator = null
        button.insetBottom = 0
        button.insetTop = 0
        button.letterSpacing = 0f
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        button.cornerRadius = radius
        button.setLines(1)
        button.ellipsize = TextUtils.TruncateAt.END
        // Horizontal padding is 12dp on both sides, keeping any extra end padding set by the
        // state; later state changes adjust only the end padding.
        button.setPaddingRelative(horizontalPadding, padding, button.paddingEnd, padding)
        button.minHeight = height
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled buttons animate to half alpha and enabled ones to full alpha.
        ViewAnimators.animatorFor(this, ViewProperties.ALPHA).value = if (enabled) 1f else 0.5f
        // A button stays unclickable in PROGRESS even while enabled.
        button.isClickable = enabled && state != ButtonState.PROGRESS
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // The wrapper, not the inner button, is passed to the listener; a null listener leaves a
        // click handler that does nothing.
        button.setOnClickListener { l?.onClick(this) }
        button.isClickable = isEnabled && state != ButtonState.PROGRESS
    }

    private fun spawnGradient(
        orientation: GradientDrawable.Orientation, colors: IntArray, radius: Float
    ): GradientDrawable {
        require(colors.size > 1)
        return GradientDrawable(orientation, colors).apply { cornerRadius = radius }
    }

    private fun spawnRippleDrawable(gradient: GradientDrawable, radius: Float): RippleDrawable {
        // RoundRectShape takes eight radii, an x and y pair per corner, so all corners match the
        // gradient's radius.
        val corners = FloatArray(8) { radius }
        // The white rounded-rect mask limits the ripple to the button's rounded shape.
        val mask = ShapeDrawable(RoundRectShape(corners, null, null))
        mask.setTint(Color.WHITE)
        return RippleDrawable(rippleColor!!, gradient, mask)
    }

    private fun applyState(state: ButtonState) {
        val stateIndicator = state == ButtonState.PROGRESS
        progressIndicator.visibility = if (stateIndicator) View.VISIBLE else View.GONE
        button.icon = if (state == ButtonState.TEXT_WITH_ICON) icon else null
        button.text = if (!stateIndicator) text else null
        button.isClickable = isEnabled && !stateIndicator
        // TEXT_WITH_ICON gets 8dp of extra end padding.
        val iconPadding =
            if (state == ButtonState.TEXT_WITH_ICON) DisplayUnits.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f) else 0
        val padding = horizontalPadding + iconPadding
        button.setPaddingRelative(button.paddingStart, button.paddingTop, padding, button.paddingBottom)
        // The spinner is attached and configured only on the first call; later calls only toggle
        // its visibility.
        if (progressIndicator.parent == null) {
            val params = generateDefaultLayoutParams()
            params.gravity = Gravity.CENTER
            addView(progressIndicator, params)
            // The spinner is the height minus 14dp on each side; for example, 48dp at density 2
            // gives 96 − 2×28 = 40px.
            val size = height - (DisplayUnits.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f) shl 1)
            progressIndicator.indicatorSize = size
            progressIndicator.isIndeterminate = true
            progressIndicator.trackCornerRadius = 50
            // The track is 2dp thick, converted with the system display metrics.
            progressIndicator.trackThickness =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, Resources.getSystem().displayMetrics)
                    .roundToInt()
            progressIndicator.setIndicatorColor(progressIndicatorColor)
        }
    }
}
