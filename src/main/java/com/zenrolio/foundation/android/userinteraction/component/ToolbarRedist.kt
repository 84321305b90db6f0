/*
 * A Material toolbar that paints a thin line along its bottom edge and drops its elevation to zero
 * whenever that line is hidden. The line's visibility and thickness are read once from styled
 * attributes in init. After that, setShadowVisibility toggles the line, restores or clears the
 * elevation, and triggers a redraw.
 */
package com.zenrolio.foundation.android.userinteraction.component

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.appbar.MaterialToolbar
import com.lbrc.PeriodCalendar.R
import kotlin.math.roundToInt
import unnamed.ToolbarRedistStyleable

/**
 * A custom toolbar with a visible shadow at the bottom.
 *
 * The shadow is a thin line with the color of redist stroke color, drawn at the bottom of the
 * toolbar. It can be toggled on or off programmatically using the [setShadowVisibility] method.
 *
 * When the shadow is off, will have no elevation.
 */
class ToolbarRedist
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : MaterialToolbar(context, attrs, defStyleAttr) {

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.redist_stroke)
    }
    private var shadowVisible = true
    private val shadowHeight: Float
    private var defaultElevation = elevation

    init {
        val attributes = context.obtainStyledAttributes(attrs, ToolbarRedistStyleable.ATTRS, defStyleAttr, 0)
        // Values are read by their position in ToolbarRedistStyleable.ATTRS: index 1 holds the
        // visibility flag and index 0 holds the line height.
        shadowVisible = attributes.getBoolean(1, true)
        // With no styled height, the default is half a dip converted to pixels. On a density-3.0
        // screen, 0.5 × 3 = 1.5, which roundToInt rounds to 2 px.
        shadowHeight = attributes.getDimensionPixelSize(
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        ).toFloat()
        // The elevation is saved before it may be zeroed, so that setShadowVisibility(true) can
        // put it back.
        defaultElevation = elevation
        if (!shadowVisible) {
            elevation = 0f
        }
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw shadow at the bottom (thin line)
        if (shadowVisible) {
            // The line covers the bottom shadowHeight pixels across the full width. It is drawn
            // after super.onDraw, so it sits above the toolbar's own content.
            canvas.drawRect(
                0f,
                height - shadowHeight,
                width.toFloat(),
                height.toFloat(),
                shadowPaint
            )
        }
    }

    fun setShadowVisibility(visible: Boolean) {
        // The guard skips the elevation change and the redraw when the requested state is already
        // in effect.
        if (shadowVisible != visible) {
            shadowVisible = visible
            setElevation(if (visible) this.defaultElevation else 0f)
            invalidate()
        }
    }
}
