/*
 * Gathers what the banner needs: a 328×50 dp default size and its ratio, the layout direction, the
 * icon and strings from the config, and gradient colors and stops. Where a config value is null, a
 * built-in default is used. withScalableParams turns a height into per-size margins, swapping
 * start and end values for right-to-left layouts. It hands them to a callback as a Scalable
 * receiver instead of returning them. Every property is set once at construction.
 */
package com.zenrolio.foundation.advertising.inhouse.variant.internal

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import f1.k_2 as DimensionUtils
import r0.b_2 as DrawableCompat
import u7.a_2 as BannerConfig

// Converts dp to pixels using the system display metrics
@Suppress("NOTHING_TO_INLINE")
private inline fun dp(value: Float): Float = DimensionUtils.b(value, Resources.getSystem().displayMetrics)

internal class BlackFridayBannerParams(
    val view: View,
    val config: BannerConfig,
) {

    // Read only at construction, so a later change of the view's direction is not picked up.
    val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL

    val defaultWidth = dp(328f)
    val defaultHeight = dp(50f)

    // Both sides go through the same dp conversion, so the ratio is 6.56 on every display.
    val aspectRatio = defaultWidth / defaultHeight

    class Scalable(
        val iconSize: Float,
        val iconCornerRadius: Float,
        val iconMarginStart: Float,
        val iconMarginEnd: Float,
        val iconMarginVertical: Float,
        val blackFridayTextMarginStart: Float,
        val blackFridayTextVerticalMargin: Float,
        val blackFridayTextMarginEnd: Float,
        val overlayDiff: Float,
        val discountTextMarginStart: Float,
        val discountTextMarginEnd: Float,
        val discountTextVerticalMargin: Float,
    )

    fun withScalableParams(
        width: Float,
        height: Float,
        action: Scalable.() -> Unit,
    ) {
        /**
         * With a height of twice defaultHeight, scale is 2, so the icon becomes 68 dp and its
         * vertical margin 16 dp.
         */
        val scale = height / defaultHeight

        // Only the icon size and its vertical margin follow the height scale
        val iconSize = scale * dp(34f)
        /**
         * Start and end values swap under RTL, so the icon keeps its 12 dp gap on one side only.
         */
        val iconMarginStart = if (isRtl) 0f else dp(12f)
        val iconMarginEnd = if (isRtl) dp(12f) else 0f
        val iconMarginVertical = scale * dp(8f)

        val blackFridayTextMarginStart = if (isRtl) dp(4f) else dp(12f)
        val blackFridayTextMarginEnd = if (isRtl) dp(12f) else dp(4f)
        val blackFridayTextVerticalMargin = dp(8f)

        val overlayDiff = dp(18f)

        val discountTextMarginStart = if (isRtl) dp(10f) else dp(1f)
        val discountTextMarginEnd = if (isRtl) dp(1f) else dp(10f)
        val discountTextVerticalMargin = dp(8f)

        /**
         * A new Scalable is built on each call and exists only for the duration of action.
         */
        Scalable(
            iconSize,
            7.6f,
            iconMarginStart,
            iconMarginEnd,
            iconMarginVertical,
            blackFridayTextMarginStart,
            blackFridayTextVerticalMargin,
            blackFridayTextMarginEnd,
            overlayDiff,
            discountTextMarginStart,
            discountTextMarginEnd,
            discountTextVerticalMargin
        ).action()
    }


    var iconCornerRadius = 7.6f

    // checkNotNull throws IllegalStateException if the drawable can't be loaded, so construction
    // fails.
    val icon: Drawable = checkNotNull(DrawableCompat.getDrawable(view.context, config.k()))

    val blackFridayText = view.resources.getString(config.m())
    // A value of 30 yields "-30%".
    var discountText = "-${config.g()}%"

    // Each fallback color list has as many entries as its paired positions list: five here, three
    // and two below.
    val backgroundGradientColors = config.c()?.toIntArray()
        ?: intArrayOf(0xFF353538.toInt(), 0xFF353538.toInt(), 0xFF47474B.toInt(), 0xFF38383C.toInt(), 0xFF3F3F43.toInt())

    val backgroundGradientPositions = config.d()?.toFloatArray()
        ?: floatArrayOf(0f, 0.25f, 0.52f, 0.77f, 1f)

    val blackFridayTextGradientColors = config.e()?.toIntArray()
        ?: intArrayOf(0xFFFFCE6F.toInt(), 0xFFFFE3AD.toInt(), 0xFFFFCB66.toInt())

    val blackFridayTextGradientPositions = config.f()?.toFloatArray()
        ?: floatArrayOf(0f, 0.51f, 1f)

    val discountTextColor = config.j() ?: 0xFFFFFFFF.toInt()
    val discountTextBackgroundGradientColors = config.h()?.toIntArray()
        ?: intArrayOf(0xFFEF5265.toInt(), 0xFFE61B4C.toInt())

    val discountTextBackgroundGradientPositions = config.i()?.toFloatArray()
        ?: floatArrayOf(0f, 1f)
}
