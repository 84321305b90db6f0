/*
 * An expandable row driven by a spring on the description's height, from zero to its measured
 * height. Each spring update turns that height into a 0–1 progress, and the progress drives the
 * bottom margin, the description fade, the background tint, the arrow rotation and the title
 * color. setExpanded animates the change, while setExpandedInstant applies the end height and
 * progress at once. Several values are read once on first use, so the
 * description must be measured before the first expansion.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.marginBottom
import androidx.core.view.updateLayoutParams
import com.lbrc.PeriodCalendar.R
import kotlin.math.roundToInt
import unnamed.co1
import unnamed.gy0
import unnamed.m3a
import unnamed.s67
import unnamed.t67

class HowToItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var expandOffset = 0f
    private var backgroundColor = 0
    private val description: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.description) }
    private val arrow: View by lazy(LazyThreadSafetyMode.NONE, HowToItemViewArrowViewFinder(this, R.id.arrow))
    private val title: TextView by lazy(
        LazyThreadSafetyMode.NONE,
        HowToItemViewTitleViewFinder<TextView>(this, R.id.title_view)
    )
    /**
     * This is captured on first use, so expansion offsets are always added to the original margin
     * and do not pile up.
     */
    private val initialBottomMargin: Int by lazy(LazyThreadSafetyMode.NONE) { marginBottom }
    private val spacing: Float by lazy(HowToItemViewDimenProvider(context, R.dimen.faq_how_to_item_spacing))

    var descriptionText: CharSequence? = null

    private var expanded = false

    override fun onDraw(canvas: Canvas) {
        // The color is drawn after the view's background but before the children, so the tint sits
        // between them.
        canvas.drawColor(backgroundColor)
        super.onDraw(canvas)
    }

    fun setExpanded(value: Boolean) {
        expanded = value
        // Collapsing targets a height of zero, and expanding targets the description height
        // captured once.
        val targetValue = if (expanded) expandedDescriptionHeight.toFloat() else 0f
        expandAnimator.b(targetValue)
    }

    fun setExpandedInstant(value: Boolean) {
        expanded = value
        description.updateLayoutParams<ViewGroup.MarginLayoutParams> { height = if (value) expandedDescriptionHeight else 0 }
        setExpandAnimationProgress(if (value) 1f else 0f)
    }

    private val titleTextColor: Int by lazy(LazyThreadSafetyMode.NONE) { title.currentTextColor }
    private val colorPrimary: Int by lazy(HowToItemViewThemeColorProvider(context, R.attr.colorPrimary))

    /**
     * This is declared after colorPrimary, so that delegate already exists when this initializer
     * reads it during construction.
     */
    private val translucentColorPrimary: Int = gy0.e(colorPrimary, 15)

    /**
     * The height is read once; if the description has not been measured yet, it stays 0 and every
     * later progress divides by it.
     */
    val expandedDescriptionHeight: Int by lazy(LazyThreadSafetyMode.NONE) { description.measuredHeight }

    // Spring driving the description height between collapsed and expanded
    private val expandAnimator: s67 =
        co1.D({ description.height.toFloat() }, { value: Float -> setExpandedHeight(value) }).apply {
            var spring = m
            if (spring == null) {
                spring = t67()
                m = spring
            }
            spring.a()
            spring.b(500f)
        }


    private fun setExpandAnimationProgress(progress: Float) {
        // The margin is truncated to whole pixels when it is applied below.
        expandOffset = m3a.y(0f, spacing, progress)
        updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = (initialBottomMargin + expandOffset).toInt()
        }
        // The description stays hidden for the first half, then fades in linearly: progress 0.75
        // gives alpha 0.5, and progress 1 gives alpha 1.
        description.alpha = if (progress >= .5f) (progress - .5f) / (1f - .5f) else 0f
        backgroundColor = gy0.b(progress, 0, translucentColorPrimary)
        arrow.rotation = m3a.y(0f, 180f, progress)
        title.setTextColor(gy0.b(progress, titleTextColor, colorPrimary))
    }

    private fun setExpandedHeight(value: Float) {
        description.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = value.roundToInt()
            // Progress is the fraction of the full height, so 60 of 120 px gives 0.5.
            setExpandAnimationProgress(value / expandedDescriptionHeight)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
