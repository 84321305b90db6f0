/*
 * Shrinks a multi-line text view to the width of its widest line and shifts the text so centered
 * or right-aligned lines still sit where they belong. onMeasure cuts the measured width by the gap
 * between the layout width and the widest line. onDraw moves the canvas left by that gap, or by
 * half of it for centered text. While it draws, it swaps in a matching right compound padding
 * through drawOffset. Single-line text, text with no layout and text whose lines mix alignments
 * keep the default measuring and drawing.
 */
package com.zenrolio.foundation.android.view

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import unnamed.LineAlignment

/**
 * When [TextView] is in right or center aligned and it's size set to wrap content,
 * then padding space is added to the view in order to push the text to respective direction.
 * [AccurateWidthTextView] compensates that and reduces the view size to the dimensions of text.
 */
class AccurateWidthTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Non-null only while drawShifted calls super.onDraw, so the padding override applies to that
     * one draw pass.
     */
    private var drawOffset: Int? = null

    override fun getCompoundPaddingRight(): Int {
        return drawOffset ?: super.getCompoundPaddingRight()
    }

    final override fun onDraw(canvas: Canvas) {
        val textLayout = layout ?: return super.onDraw(canvas)

        if (textLayout.lineCount < 2) {
            return super.onDraw(canvas)
        }

        val textAlignment = textLayout.getTextAlignment()

        if (textAlignment == LineAlignment.MIXED) {
            return super.onDraw(canvas)
        }

        val textWidth = layout.width
        // Rounded up so that fractional widths can equal the integer layout width; a widest line
        // of 93.2 px becomes 94.
        val lineWidth = ceil(maxLineWidth(textLayout)).toInt()

        if (textWidth == lineWidth) {
            return super.onDraw(canvas)
        }

        val offset = when (textAlignment) {
            // Example: with a layout width of 120 and a widest line of 100, centered text shifts
            // by -10 and right-aligned text by -20.
            LineAlignment.CENTER -> -(textWidth - lineWidth) / 2
            LineAlignment.RIGHT -> -(textWidth - lineWidth)
            else -> null
        }

        if (offset != null) {
            drawShifted(canvas, offset)
        } else {
            super.onDraw(canvas)
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val textLayout = layout ?: return

        if (textLayout.lineCount < 2) {
            return
        }

        val maxWidth = ceil(maxLineWidth(textLayout)).toInt()

        // Example: with a layout width of 200 and a widest line of 150.4, maxWidth is 151 and the
        // view shrinks by 49 px.
        val excessWidth = textLayout.width - maxWidth

        setMeasuredDimension(measuredWidth - excessWidth, measuredHeight)
    }

    private fun drawShifted(canvas: Canvas, offset: Int) {
        // The offset must be set before super.onDraw reads getCompoundPaddingRight, and it is
        // cleared afterwards so later layout sees the real padding.
        drawOffset = offset
        canvas.save()
        canvas.translate(offset.toFloat(), 0f)
        super.onDraw(canvas)
        drawOffset = null
        canvas.restore()
    }

    private fun Layout.getTextAlignment(): LineAlignment {
        val maxLines = 0 until lineCount

        // An empty layout counts as left-aligned.
        if (lineCount == 0) {
            return LineAlignment.LEFT
        }

        return maxLines
            .mapNotNull { line ->
                val isLtr = getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT
                val paragraphAlignment = getParagraphAlignment(line)

                when {
                    line < 0 || line >= lineCount -> null
                    // These two are matched by constant name and map to a fixed side whatever the
                    // paragraph direction.
                    paragraphAlignment.name == "ALIGN_RIGHT" -> LineAlignment.RIGHT
                    paragraphAlignment.name == "ALIGN_LEFT" -> LineAlignment.LEFT
                    paragraphAlignment == Layout.Alignment.ALIGN_CENTER -> LineAlignment.CENTER
                    isLtr && paragraphAlignment == Layout.Alignment.ALIGN_NORMAL -> LineAlignment.LEFT
                    isLtr && paragraphAlignment == Layout.Alignment.ALIGN_OPPOSITE -> LineAlignment.RIGHT
                    // In right-to-left paragraphs, ALIGN_NORMAL means right, and ALIGN_OPPOSITE
                    // falls through to LEFT.
                    paragraphAlignment == Layout.Alignment.ALIGN_NORMAL -> LineAlignment.RIGHT
                    else -> LineAlignment.LEFT
                }
            }
            .distinct()
            .asSequence()
            .run {
                // Two or more distinct alignments give MIXED, which makes onDraw skip shifting.
                if (count() > 1) {
                    LineAlignment.MIXED
                } else {
                    firstOrNull() ?: LineAlignment.LEFT
                }
            }
    }

    private companion object {
        /**
         * Takes the largest getLineWidth over all lines, or 0f when there are none.
         */
        private fun maxLineWidth(layout: Layout): Float =
            (0 until layout.lineCount).map { line ->
                layout.getLineWidth(line)
            }.maxOrNull() ?: 0f
    }
}
