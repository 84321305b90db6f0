/*
 * A rounded plan tile inflates its own layout and draws its background from styled attributes,
 * switching between two shape drawables as its selected state changes. The constructor inflates
 * the layout first and then calls applyStyle, which reads the PlanButton attributes, builds the
 * background and colors the three text views. The three text properties read and write those text
 * views directly, and the subtitle is always drawn struck through.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getColorStateListOrThrow
import androidx.core.util.TypedValueCompat
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewDiscountPlanButtonBinding
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.jvm.JvmOverloads
import theme.resolveColor
import viewbinding.viewBinding

internal class DiscountPlanButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val binding by viewBinding<ViewDiscountPlanButtonBinding>()

    init {
        val inflater = LayoutInflater.from(this.context)
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout;
        // this must happen before applyStyle touches the binding's views.
        checkNotNull(inflater.inflate(R.layout.view_discount_plan_button, this, true))

        // In edit mode styling is skipped, so previews show the layout without the custom
        // background or text colors.
        if (!isInEditMode) {
            applyStyle(context, attributeSet)
        }
    }

    fun applyStyle(context: Context, attrs: AttributeSet?) {
        // Children are clipped to the outline the rounded MaterialShapeDrawable background
        // supplies, so their content follows its corners.
        clipToOutline = true
        val radius = context.resources.getDimension(R.dimen.subscription_plan_button_corner_radius)
        context.obtainStyledAttributes(attrs, R.styleable.PlanButton, 0, 0).run {
            val accentColor = context.resolveColor(R.attr.subscriptionAccentColor)
            // Throws if the strokeColor attribute is not set, so every use of this view must
            // supply it.
            val planColor = getColorStateListOrThrow(R.styleable.PlanButton_strokeColor)

            val cornerSize = ShapeAppearanceModel().withCornerSize(radius)
            val unselectedState = MaterialShapeDrawable(cornerSize).apply {
                fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
                // The unselected stroke is 1dp and the selected stroke is 2dp; both are converted
                // with the system display metrics, not the context's.
                strokeWidth = TypedValueCompat.dpToPx(1f, Resources.getSystem().displayMetrics)
                strokeColor = planColor
            }

            val selectedState = MaterialShapeDrawable(cornerSize).apply {
                // getFraction with base 1 turns a fraction attribute into 0..1; for example 20%
                // gives 0.2, so the alpha is 51. A missing attribute defaults to 0, which gives a
                // fully transparent fill.
                fillColor = planColor.withAlpha(
                    (255 * getFraction(R.styleable.PlanButton_selectedBackgroundAlpha, 1, 1, 0f))
                        .toInt()
                )
                strokeWidth = TypedValueCompat.dpToPx(2f, Resources.getSystem().displayMetrics)
                strokeColor = ColorStateList.valueOf(accentColor)
            }

            background = StateListDrawable().apply {
                // A StateListDrawable uses the first state that matches, and the wildcard matches
                // every state, so the selected entry must be added before it.
                addState(intArrayOf(android.R.attr.state_selected), selectedState)
                addState(StateSet.WILD_CARD, unselectedState)
            }

            binding.price.setTextColor(getColorStateList(R.styleable.PlanButton_textColor))
            binding.title.setTextColor(getColorStateList(R.styleable.PlanButton_textColor))
            binding.subtitle.setTextColor(getColorStateList(R.styleable.PlanButton_oldPriceTextColor))
            // This runs after the last attribute read; the strike-through step below does not need
            // the TypedArray.
            recycle()

            binding.subtitle.apply {
                // The OR keeps any paint flags already set and only adds the strike-through.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    var discountPriceText: CharSequence?
        get() = binding.title.text
        set(value) {
            binding.title.text = value
        }

    var planText: CharSequence?
        get() = binding.price.text
        set(value) {
            binding.price.text = value
        }

    var priceText: CharSequence?
        get() = binding.subtitle.text
        set(value) {
            binding.subtitle.text = value
        }
}
