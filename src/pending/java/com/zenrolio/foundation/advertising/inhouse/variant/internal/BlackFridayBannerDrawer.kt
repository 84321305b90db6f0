/*
 * Paints the banner onto a Canvas in a fixed back-to-front order: background, discount backdrop,
 * icon shadow, icon, then the headline and discount text. Shapes, areas and paints come from the
 * drawing model, while the icon and strings come from the params.
 */
package com.zenrolio.foundation.advertising.inhouse.variant.internal

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

internal class BlackFridayBannerDrawer(
    private val params: BlackFridayBannerParams,
    private val layoutManager: BlackFridayBannerDrawingModel,
) {

    // Offsets the baseline so the text is vertically centered in the area
    private fun Canvas.drawCenteredText(
        text: String,
        area: RectF,
        paint: Paint,
    ) {
        val x = area.centerX()
        // Ascent is negative and descent positive, so with an ascent of -30 and a descent of 8 the
        // baseline lands 11 px below the area's center, which centers the glyphs rather than their
        // baseline.
        val y = area.centerY() - (paint.descent() + paint.ascent()) / 2
        drawText(text, x, y, paint)
    }

    fun onDraw(canvas: Canvas) {
        with(layoutManager) {
            // Each call paints over the previous ones, so reordering these steps changes what
            // covers what.
            canvas.drawPath(backgroundPath, backgroundPaint)
            canvas.drawPath(discountBackgroundPath, discountBackgroundPaint)

            with(canvas) {
                drawRoundRect(
                    RectF(iconDrawArea),
                    params.iconCornerRadius,
                    params.iconCornerRadius,
                    iconShadowPaint,
                )

                // Drawable.draw paints within the drawable's current bounds, so those bounds must
                // already match the icon area.
                params.icon.draw(this)

                // The shadow pass is drawn first at the same area so the filled text below sits on
                // top of it.
                drawCenteredText(
                    params.blackFridayText,
                    blackFridayTextAvailableDrawArea,
                    blackFridayTextShadowPaint,
                )

                drawCenteredText(
                    params.blackFridayText,
                    blackFridayTextAvailableDrawArea,
                    blackFridayTextPaint,
                )

                drawCenteredText(
                    params.discountText,
                    discountTextAvailableDrawArea,
                    discountTextPaint,
                )
            }
        }
    }
}
