/*
 * Lays out a full-screen promo panel from three children found by index: a logo at 0, a message at
 * 1 and an optional button at 2. onApplyWindowInsets records the status-bar and navigation-bar
 * heights, and onMeasure and onLayout subtract them so the content sits between the bars.
 * onMeasure sizes the logo first and gives the message only the height left below it, with the
 * message width capped by a dimension resource. onLayout pins the logo to the top and centers the
 * message. The button is measured and placed only while visible, and only in portrait.
 */
package com.zenrolio.foundation.advertising.inhouse.appopen.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import com.lbrc.PeriodCalendar.R

/**
 * Needs at least three children, because measure and layout fetch children 0, 1 and 2 without
 * checking the child count.
 */
class AppOpenCrossPromoRootContainer : ViewGroup {
    /**
     * topInset and bottomInset stay 0 until window insets are dispatched, so a pass that runs
     * earlier uses the full height.
     */
    private var topInset = 0
    private var bottomInset = 0
    private var maxWidth = 0

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * Every constructor calls this, so maxWidth is set before the first measure pass.
     */
    private fun init() {
        this.maxWidth =
            this.context.resources.getDimensionPixelSize(R.dimen.app_open_cross_promo_max_width)
    }

    /**
     * Children must carry MarginLayoutParams because onMeasure and onLayout cast their params to
     * that type; these overrides give them to XML and programmatic children.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(this.context, attrs)
    }

    public override fun generateLayoutParams(params: LayoutParams?): LayoutParams {
        return MarginLayoutParams(params)
    }

    /**
     * Only the status-bar top and the navigation-bar bottom are kept; a null argument leaves the
     * previous values in place.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (insets != null) {
            val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val compatSystemInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())
            this.topInset = compatSystemInsets.top
            this.bottomInset = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        }

        return super.onApplyWindowInsets(insets)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val logo = this.getChildAt(0)
        val mainMessage = this.getChildAt(1)
        val removeAdsButton = this.getChildAt(2)
        // Usable height between the system bars; vertical centering below is computed in it and
        // then shifted down by topInset.
        val height = b - t - this.topInset - this.bottomInset

        var params = logo.getLayoutParams() as MarginLayoutParams
        var occupiedHeight = logo.measuredHeight + params.topMargin + params.bottomMargin
        logo.layout(
            l + params.leftMargin,
            t + params.topMargin + topInset,
            r - params.rightMargin,
            t + params.topMargin + logo.measuredHeight + this.topInset
        )

        val configuration = this.getResources().getConfiguration()

        // In landscape the message is always centered in the space below the logo, and the button
        // gets no layout call.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val sideMargin = (this.getWidth() - mainMessage.measuredWidth) / 2
            val topMargin = (height - occupiedHeight - mainMessage.measuredHeight) / 2
            mainMessage.layout(
                l + sideMargin,
                t + occupiedHeight + topMargin + this.topInset,
                r - sideMargin,
                b - topMargin - this.bottomInset
            )
        } else {
            val sideMargin = (this.getWidth() - mainMessage.measuredWidth) / 2
            // First try centering the message in the whole usable height: height 1000 and message
            // 400 give a gap of 300 above it.
            var topMargin = (height - mainMessage.measuredHeight) / 2

            // The centered message clears the logo only if that gap is at least the logo's
            // occupied height; with a 200 logo, the gap of 300 is kept.
            if (topMargin >= occupiedHeight) {
                mainMessage.layout(
                    l + sideMargin,
                    t + topMargin + this.topInset,
                    r - sideMargin,
                    b - topMargin - this.bottomInset
                )
            } else {
                // Otherwise center the message under the logo: with a 350 logo, (1000 - 350 - 400)
                // / 2 = 125, so its top sits at 350 + 125 = 475 below the top inset.
                topMargin = (height - occupiedHeight - mainMessage.measuredHeight) / 2
                mainMessage.layout(
                    l + sideMargin,
                    t + occupiedHeight + topMargin + this.topInset,
                    r - sideMargin,
                    b - topMargin - this.bottomInset
                )
            }

            if (removeAdsButton.visibility == View.VISIBLE) {
                params = removeAdsButton.layoutParams as MarginLayoutParams
                // occupiedHeight now holds the button's height plus margins, and topMargin equals
                // the gap left under the message.
                occupiedHeight =
                    removeAdsButton.measuredHeight + params.topMargin + params.bottomMargin
                if (occupiedHeight > topMargin) {
                    // Not enough room below the message: place the button outside the visible area
                    removeAdsButton.layout(
                        l,
                        b,
                        removeAdsButton.measuredWidth + l,
                        removeAdsButton.measuredHeight + b
                    )
                } else {
                    val sideMarginX = (this.getWidth() - removeAdsButton.measuredWidth) / 2
                    removeAdsButton.layout(
                        l + sideMarginX,
                        b - removeAdsButton.measuredHeight - params.bottomMargin - this.bottomInset,
                        r - sideMarginX,
                        b - params.bottomMargin - this.bottomInset
                    )
                }
            }
        }
    }

    /**
     * Children are measured by hand after super sets this view's own size; the logo goes first
     * because the message's height budget depends on it.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val logo = this.getChildAt(0)
        val mainMessage = this.getChildAt(1)
        val removeAdsButton = this.getChildAt(2)

        val params = logo.getLayoutParams() as MarginLayoutParams
        logo.measure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) - params.leftMargin - params.rightMargin,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.AT_MOST
            )
        )

        val messageParams = mainMessage.getLayoutParams() as MarginLayoutParams
        val occupiedHeight = logo.measuredHeight + params.topMargin + params.bottomMargin
        // Upper bound for the message: the full height minus the logo with its margins, the
        // message margins and both insets.
        val textResultHeight = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(heightMeasureSpec) - occupiedHeight - messageParams.topMargin - messageParams.bottomMargin - this.topInset - this.bottomInset,
            MeasureSpec.AT_MOST
        )

        // If the width minus the message margins exceeds maxWidth, the message is forced to
        // exactly maxWidth: with 1080 available and a maxWidth of 600 it gets 600, while 500
        // available is used as is.
        if (MeasureSpec.getSize(widthMeasureSpec) - messageParams.leftMargin - messageParams.rightMargin > this.maxWidth) {
            mainMessage.measure(
                MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.EXACTLY),
                textResultHeight
            )
        } else {
            mainMessage.measure(
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - messageParams.leftMargin - messageParams.rightMargin,
                    MeasureSpec.EXACTLY
                ), textResultHeight
            )
        }

        if (removeAdsButton.visibility == VISIBLE) {
            removeAdsButton.measure(
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.AT_MOST
                ),
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.AT_MOST
                )
            )
        }
    }

    /**
     * GONE rather than INVISIBLE removes the button from both measure and layout, since both
     * passes check for VISIBLE.
     */
    fun showRemoveAdsButton(value: Boolean) {
        val button = this.getChildAt(2)

        if (value) {
            button.setVisibility(View.VISIBLE)
        } else {
            button.setVisibility(View.GONE)
        }
    }
}
