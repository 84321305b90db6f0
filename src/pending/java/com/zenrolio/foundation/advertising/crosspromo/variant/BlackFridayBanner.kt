/*
 * Supplies a cross-promo variant that shows a custom-drawn sales banner when the configuration
 * yields a sales period, and otherwise returns a blank placeholder view. createCrossPromoView
 * picks the view and stores the sales period configuration in a field that onClick reads later, so
 * clicks are only logged after a real banner was built. The inner view splits its work across a
 * params object, a drawing model built from it and a drawer built from both. Size changes set the
 * model's draw area and rerun its layout, and draw paints the banner before super.draw, so the
 * ripple background is painted over it.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup

import com.zenrolio.foundation.advertising.crosspromo.CrossPromoEvents
import com.zenrolio.foundation.advertising.crosspromo.variant.internal.BlackFridayBannerDrawer
import com.zenrolio.foundation.advertising.crosspromo.variant.internal.BlackFridayBannerDrawingModel
import com.zenrolio.foundation.advertising.crosspromo.variant.internal.BlackFridayBannerParams
import com.lbrc.PeriodCalendar.R

import unnamed.AppContainer
import unnamed.ClickListenerWrapper
import unnamed.ConfigErrorKind
import unnamed.CrossPromoConfiguration
import unnamed.CrossPromoView
import unnamed.SalesPeriodConfiguration

internal class BlackFridayBanner(
    activity: Activity,
    private val crossPromoConfiguration: CrossPromoConfiguration,
    isDarkTheme: Boolean
) : CrossPromoAdVariant(activity, null, isDarkTheme) {
    /**
     * Set only by createCrossPromoView when it builds a real banner; it stays null while only the
     * placeholder has been shown, and onClick then logs nothing.
     */
    private var salesPeriodConfiguration: SalesPeriodConfiguration? = null

    /**
     * Gives callers a non-null CrossPromoView even when no banner can be shown; the plain View
     * draws nothing, and setDarkTheme ignores the theme.
     */
    private fun createEmptyCrossPromoView(parent: ViewGroup): CrossPromoView = object : CrossPromoView {
        private val fakeView = View(parent.context)

        override val view: View
            get() = fakeView

        override fun setDarkTheme(isDarkTheme: Boolean) {}
    }

    override fun createCrossPromoView(
        parent: ViewGroup,
        clickListener: View.OnClickListener
    ): CrossPromoView {
        val blackFridayBannerConfiguration = crossPromoConfiguration.blackFridayBannerConfiguration

        // The placeholder is returned in two cases: there is no banner configuration at all, or
        // salesPeriodConfiguration() returns null.
        if (blackFridayBannerConfiguration == null) {
            return createEmptyCrossPromoView(parent)
        }

        val salesPeriodConfiguration = blackFridayBannerConfiguration.salesPeriodConfiguration()

        if (salesPeriodConfiguration != null) {
            this.salesPeriodConfiguration = salesPeriodConfiguration
            return BlackFridayBannerView(activity!!, clickListener, salesPeriodConfiguration)
        }

        return createEmptyCrossPromoView(parent)
    }

    override fun onClick() {
        // The click event is logged only when both the banner configuration and the stored sales
        // period configuration are non-null, that is, after createCrossPromoView returned a real
        // banner.
        if (crossPromoConfiguration.blackFridayBannerConfiguration != null) {
            val salesPeriodConfiguration = salesPeriodConfiguration

            if (salesPeriodConfiguration != null) {
                val appSettings = AppContainer.purchaseService().appSettings
                val currentActivity = activity!!
                val salesPeriod = salesPeriodConfiguration.salesPeriod
                ConfigErrorKind.logEvent(CrossPromoEvents.createBlackFridayBannerClickEvent())
            }
        }
    }

    override fun onShow() {
        ConfigErrorKind.logEvent(CrossPromoEvents.createBlackFridayBannerDisplayEvent())
    }

    private class BlackFridayBannerView(
        context: Context,
        clickListener: View.OnClickListener,
        configuration: SalesPeriodConfiguration
    ) : View(context), CrossPromoView {

        /**
         * The drawing model depends on params, and the drawer depends on both, so these three
         * fields must keep this order.
         */
        private val params = BlackFridayBannerParams(this, configuration)
        private val drawingModel = BlackFridayBannerDrawingModel(params)
        private val drawer = BlackFridayBannerDrawer(params, drawingModel)

        /**
         * Being clickable and focusable lets the view take both touch and keyboard clicks, which
         * reach the caller's listener through ClickListenerWrapper.
         */
        init {
            background = buildRippleDrawable()
            isClickable = true
            isFocusable = true
            setOnClickListener(ClickListenerWrapper(clickListener))
        }

        private fun buildRippleDrawable(): RippleDrawable {
            val shape = RectShape()
            val shapeDrawable = ShapeDrawable(shape)
            val rippleColor = ColorStateList.valueOf(context.getColor(R.color.redist_button_ripple))
            // The shape drawable is passed as the mask, so the ripple is clipped to the view's
            // rectangle, and no content layer is drawn beneath it.
            return RippleDrawable(rippleColor, null, shapeDrawable)
        }

        override fun draw(canvas: Canvas) {
            drawer.onDraw(canvas)
            super.draw(canvas)
        }

        override val view: View
            get() = this

        /**
         * With AT_MOST, the width shrinks only if the desired width is larger than the limit. With
         * EXACTLY, it always takes the given width, and with UNSPECIFIED it keeps the desired
         * width. The height is derived from the width and then limited the same way, so a tight
         * height can break the ratio. For example, a desired width of 800, an AT_MOST width of 600
         * and an aspectRatio of 3.0 give 600x200, and an AT_MOST height of 150 then gives 600x150.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var desiredWidth = drawingModel.measureDesiredWidth()
            var desiredHeight: Int
            val maxAvailableHeight: Int

            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val maxAvailableWidth = MeasureSpec.getSize(widthMeasureSpec)
            if (if (widthMode == MeasureSpec.AT_MOST) (desiredWidth > maxAvailableWidth) else widthMode == MeasureSpec.EXACTLY)
                desiredWidth = maxAvailableWidth
            desiredHeight = (desiredWidth / params.aspectRatio).toInt()

            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            maxAvailableHeight = MeasureSpec.getSize(heightMeasureSpec)
            if (if (heightMode == MeasureSpec.AT_MOST) (desiredHeight > maxAvailableHeight) else heightMode == MeasureSpec.EXACTLY)
                desiredHeight = maxAvailableHeight

            setMeasuredDimension(desiredWidth, desiredHeight)
        }

        override fun onRtlPropertiesChanged(layoutDirection: Int) {
            super.onRtlPropertiesChanged(layoutDirection)

            // May be called from the View constructor, before drawingModel is initialized
            if (drawingModel != null && !drawingModel.drawArea.isEmpty) {
                drawingModel.recalculateInternalLayout()
                invalidate()
            }
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            // The draw area is the view box minus padding; onRtlPropertiesChanged skips relayout
            // until this area is non-empty.
            drawingModel.setupDrawArea(
                x0 = paddingLeft,
                y0 = paddingTop,
                x1 = w - paddingRight,
                y1 = h - paddingBottom
            )
            drawingModel.recalculateInternalLayout()
        }

        /**
         * The theme is ignored, so the banner looks the same in light and dark themes.
         */
        override fun setDarkTheme(isDarkTheme: Boolean) {
        }
    }
}
