/*
 * Supplies an in-house ad variant for a sales period. createInHouseView reads an optional
 * configuration, stores it and wraps it in a custom-drawn banner view, or returns a blank
 * placeholder when there is none. Clicks take effect only after a configuration has been stored,
 * and clicks and displays both report events built by InHouseEvents. The nested view builds
 * params, a drawing model and a drawer from the configuration, sizes itself by an aspect ratio and
 * paints through the drawer.
 */
package com.zenrolio.foundation.advertising.inhouse.variant

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup
import ab.b_2
import c8.l_2
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents
import com.zenrolio.foundation.advertising.inhouse.R
import com.zenrolio.foundation.advertising.inhouse.variant.internal.BlackFridayBannerDrawer
import com.zenrolio.foundation.advertising.inhouse.variant.internal.BlackFridayBannerDrawingModel
import com.zenrolio.foundation.advertising.inhouse.variant.internal.BlackFridayBannerParams
import kotlin.ranges.d_2
import u7.a_2
import u7.c_2

internal class BlackFridayBanner(
    activity: Activity,
    private val inHouseConfiguration: c_2,
    darkTheme: Boolean,
) : InHouseAdVariant(activity, null, darkTheme) {
    /**
     * Stays null until createInHouseView finds a configuration; onClick does nothing while it is
     * null.
     */
    private var salesPeriodConfiguration: a_2? = null

    /**
     * Fallback that still gives callers an m7.a_2: a bare View whose setDarkTheme does nothing.
     */
    private fun createEmptyInHouseView(parent: ViewGroup): m7.a_2 {
        return object : m7.a_2 {
            private val fakeView = View(parent.context)

            override val view: View
                get() = fakeView

            override fun setDarkTheme(darkTheme: Boolean) = Unit
        }
    }

    override fun createInHouseView(
        parent: ViewGroup,
        clickListener: View.OnClickListener,
    ): m7.a_2 {
        // The also step stores the configuration before the view is built, and this is what later
        // enables onClick.
        return inHouseConfiguration
            .blackFridayBannerConfiguration
            ?.a()
            ?.also { salesPeriodConfiguration = it }
            ?.let { salesPeriodConfiguration ->
                BlackFridayBannerView(
                    context = activity,
                    clickListener = clickListener,
                    configuration = salesPeriodConfiguration,
                )
            }
            ?: createEmptyInHouseView(parent)
    }

    override fun onClick() {
        // Passes the activity, the string "discountBanner" and launchParams.l() to l_2, then
        // reports the click event.
        salesPeriodConfiguration?.let { launchParams ->
            l_2.g
                .a()
                .m()
                .b(activity, "discountBanner", launchParams.l())
            b_2.g()
                .b()
                .h(InHouseEvents.createBlackFridayBannerClickEvent())
        }
    }

    /**
     * Reports the display event whether the banner or the placeholder was created.
     */
    override fun onShow() {
        b_2.g()
            .b()
            .h(InHouseEvents.createBlackFridayBannerDisplayEvent())
    }

    class BlackFridayBannerView(
        context: Context,
        clickListener: View.OnClickListener,
        configuration: a_2,
    ) : View(context), m7.a_2 {
        /**
         * Built in this order because the drawing model takes the params and the drawer takes
         * both.
         */
        private val params = BlackFridayBannerParams(this, configuration)
        private val drawingModel = BlackFridayBannerDrawingModel(params)
        private val drawer = BlackFridayBannerDrawer(params, drawingModel)

        init {
            background = buildRippleDrawable()
            isClickable = true
            isFocusable = true
            setOnClickListener(ia.b_2(clickListener))
        }

        /**
         * The ripple has no content layer, and the rectangle ShapeDrawable acts as its mask, so
         * the ripple stays inside the view's rectangle.
         */
        private fun buildRippleDrawable(): RippleDrawable {
            val shape = RectShape()
            val background = ShapeDrawable(shape)
            val color =
                ColorStateList.valueOf(
                    r0.b_2.getColor(context, R.color.redist_button_ripple),
                )
            return RippleDrawable(color, null, background)
        }

        /**
         * The drawer paints first, so the ripple background drawn by super.draw lies over the
         * banner content.
         */
        override fun draw(canvas: Canvas) {
            drawer.onDraw(canvas)
            super.draw(canvas)
        }

        override val view: View
            get() = this

        public override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            val desiredWidth = drawingModel.measureDesiredWidth()
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val measuredWidth =
                when (widthMode) {
                    MeasureSpec.AT_MOST -> d_2.e(desiredWidth, widthSize)
                    MeasureSpec.EXACTLY -> widthSize
                    else -> desiredWidth
                }
            // Height follows from the width and the aspect ratio, truncated: a width of 1000 with
            // a ratio of 2.5 gives 400. An EXACTLY height spec still overrides it.
            val desiredHeight = (measuredWidth / params.aspectRatio).toInt()
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val measuredHeight =
                when (heightMode) {
                    MeasureSpec.AT_MOST -> d_2.e(desiredHeight, heightSize)
                    MeasureSpec.EXACTLY -> heightSize
                    else -> desiredHeight
                }
            setMeasuredDimension(measuredWidth, measuredHeight)
        }

        public override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The draw area is the view minus its padding: w 1000 with 16 px of side padding spans
            // x 16 to 984. The internal layout is recomputed only after this update.
            drawingModel.setupDrawArea(
                startX = paddingLeft,
                startY = paddingTop,
                endX = w - paddingRight,
                endY = h - paddingBottom,
            )
            drawingModel.recalculateInternalLayout()
        }

        override fun setDarkTheme(darkTheme: Boolean) = Unit
    }
}
