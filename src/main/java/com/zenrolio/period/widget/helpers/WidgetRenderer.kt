/*
 * Draws the widgets' pictures onto canvases split into seven equal columns, keeping no state
 * between calls. Both range methods build a paint and pass it to one shared path routine, and the
 * day marker draws circles centred in a column. Every paint's stroke width grows with the canvas
 * height, and range rectangles are inset by that width so strokes stay inside the canvas.
 */
package com.zenrolio.period.widget.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

/**
 * Draws the widgets' pictures. The week strip is seven day columns across the canvas; ranges run
 * between column positions, so 1.5 is the middle of the second column.
 */
object WidgetRenderer {

    /**
     * Null when the resource cannot be decoded as a bitmap.
     */
    @JvmStatic
    fun loadBitmap(context: Context, resId: Int): Bitmap? = BitmapFactory.decodeResource(context.resources, resId)

    @JvmStatic
    fun roundCorners(bitmap: Bitmap, radius: Double): Bitmap {
        // ARGB_8888 keeps an alpha channel, so the corners cut away stay transparent.
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // The rectangle is exactly the bitmap's size, so the shader maps each pixel to its own
        // place and clamping never comes into play.
        Canvas(result).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    /**
     * Positions are columns. On a 700-wide canvas a column is 100, so from 2 to 5 spans x 200 to
     * 500 before the inset.
     */
    @JvmStatic
    fun drawSolidRange(canvas: Canvas, color: Int, from: Number, to: Number, roundStart: Boolean, roundEnd: Boolean) =
        drawRange(canvas, paint(color, Paint.Style.FILL, canvas), from, to, roundStart, roundEnd)

    /**
     * Same shape as the solid range, but only the border is stroked.
     */
    @JvmStatic
    fun drawOutlinedRange(canvas: Canvas, color: Int, from: Number, to: Number, roundStart: Boolean, roundEnd: Boolean) =
        drawRange(canvas, paint(color, Paint.Style.STROKE, canvas), from, to, roundStart, roundEnd)

    /** A ring in the day's column; a non-zero inner colour adds a dot inside it. */
    @JvmStatic
    fun drawDayMarker(canvas: Canvas, color: Int, innerColor: Int, index: Int) {
        val column = canvas.width / 7f
        // On a 700 by 60 canvas: column 100, smaller side 60, radius 60 / 2 * 0.8 = 24.
        val radius = minOf(column, canvas.height.toFloat()) / 2f * 0.8f
        val x = column * (index + 0.5f)
        val y = canvas.height / 2f
        canvas.drawCircle(x, y, radius, paint(color, Paint.Style.STROKE, canvas))
        if (innerColor != 0) {
            canvas.drawCircle(x, y, radius / 3f, paint(innerColor, Paint.Style.FILL, canvas))
        }
    }

    private fun drawRange(canvas: Canvas, paint: Paint, from: Number, to: Number, roundStart: Boolean, roundEnd: Boolean) {
        // Ranges take the stroke width as an inset even when filled, so solid and outlined ranges
        // line up.
        val column = canvas.width / 7f
        val inset = paint.strokeWidth
        val rect = RectF(from.toFloat() * column + inset, inset, to.toFloat() * column - inset, canvas.height - inset)
        // Half the height gives semicircular ends.
        val r = rect.height() / 2f
        val start = if (roundStart) r else 0f
        val end = if (roundEnd) r else 0f
        canvas.drawPath(Path().apply {
            // Radii go in pairs clockwise from top-left, so the start (left) corners are the first
            // and last pairs.
            addRoundRect(rect, floatArrayOf(start, start, end, end, end, end, start, start), Path.Direction.CW)
        }, paint)
    }

    private fun paint(color: Int, style: Paint.Style, canvas: Canvas) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.style = style
        // Height 60 gives a stroke of 3; very small canvases still get 1.
        strokeWidth = maxOf(1f, canvas.height / 20f)
    }
}
