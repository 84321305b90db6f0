/*
 * Full-screen container for an app-open cross-promo that positions three children by index: a
 * title, a content block and a remove-ads button. onApplyWindowInsets stores the top and bottom
 * insets, onMeasure sizes the children from the parent's specs minus title, margins and insets,
 * and onLayout places them using those stored insets and measured sizes. At least three children
 * must exist, each with MarginLayoutParams, since both passes read children 0 to 2 and cast their
 * params without checks.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.zenrolio.foundation.advertising.crosspromo.appopen.R
import unnamed.InsetsCompatWrapper

class AppOpenCrossPromoRootContainer : ViewGroup {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private var topInset: Int = 0
    private var bottomInset: Int = 0
    /**
     * Upper bound for the content width, read once from a dimension resource in init.
     */
    private var maxWidth: Int = 0

    private fun init() {
        maxWidth = context.resources.getDimensionPixelSize(R.dimen.app_open_cross_promo_max_width)
    }

    /**
     * All generateLayoutParams variants produce MarginLayoutParams because measure and layout cast
     * every child's params to that type.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    public override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Insets are only stored here and take effect on the next measure and layout pass.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (insets != null) {
            val windowInsets = InsetsCompatWrapper.wrap(insets, null).impl
            // top inset comes from inset type 1, bottom inset from inset type 2
            topInset = windowInsets.getInsets(1).top
            bottomInset = windowInsets.getInsets(2).bottom
        }
        return super.onApplyWindowInsets(insets)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val title = getChildAt(0)
        val content = getChildAt(1)
        val removeAdsButton = getChildAt(2)

        // Vertical space between the stored insets, inside which title and content are placed.
        val internalHeight = b - t - topInset - bottomInset

        val titleMarginParams = title.layoutParams as MarginLayoutParams
        // The title's full vertical footprint including margins, used to keep the content clear of
        // it.
        val titleHeight =
            title.measuredHeight + titleMarginParams.topMargin + titleMarginParams.bottomMargin

        title.layout(
            l + titleMarginParams.leftMargin,
            t + topInset + titleMarginParams.topMargin,
            r - titleMarginParams.rightMargin,
            t + topInset + titleMarginParams.topMargin + title.measuredHeight
        )

        val configuration = resources.configuration
        // In landscape the content is always centered in the space below the title, and the method
        // returns before the remove-ads button is positioned.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val contentMarginX = (width - content.measuredWidth) / 2
            val contentMarginY = (internalHeight - titleHeight - content.measuredHeight) / 2

            content.layout(
                l + contentMarginX,
                t + topInset + titleHeight + contentMarginY,
                r - contentMarginX,
                b - bottomInset - contentMarginY
            )
            return
        }

        val contentMarginX = (width - content.measuredWidth) / 2
        // Portrait first tries centering the content over the whole inner height; if the gap above
        // it is smaller than the title, it is centered below the title instead. Example: inner
        // height 1000, title 150 and content 600 give a gap of 200, which is kept; content 800
        // gives 100, which becomes (1000 - 150 - 800) / 2 = 25.
        var contentMarginY = (internalHeight - content.measuredHeight) / 2
        if (contentMarginY < titleHeight) {
            contentMarginY = (internalHeight - titleHeight - content.measuredHeight) / 2

            content.layout(
                l + contentMarginX,
                t + topInset + titleHeight + contentMarginY,
                r - contentMarginX,
                b - bottomInset - contentMarginY
            )
        } else {
            content.layout(
                l + contentMarginX,
                t + topInset + contentMarginY,
                r - contentMarginX,
                b - bottomInset - contentMarginY
            )
        }

        if (removeAdsButton.visibility == VISIBLE) {
            val removeAdsButtonMarginParams = removeAdsButton.layoutParams as MarginLayoutParams
            val removeAdsButtonHeight =
                removeAdsButton.measuredHeight +
                removeAdsButtonMarginParams.topMargin +
                removeAdsButtonMarginParams.bottomMargin

            // If the button plus its margins is taller than the gap left below the content, it is
            // laid out starting at the bottom edge b, outside that gap.
            if (removeAdsButtonHeight > contentMarginY) {
                removeAdsButton.layout(l, b, l + removeAdsButton.measuredWidth, b + removeAdsButton.measuredHeight)
                return
            }

            // Otherwise the button is centered horizontally and rests on the bottom inset, above
            // its bottom margin.
            val removeAdsButtonMarginX = (width - removeAdsButton.measuredWidth) / 2

            removeAdsButton.layout(
                l + removeAdsButtonMarginX,
                b - removeAdsButton.measuredHeight -
                    removeAdsButtonMarginParams.bottomMargin - bottomInset,
                r - removeAdsButtonMarginX,
                b - removeAdsButtonMarginParams.bottomMargin - bottomInset
            )
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default View measuring sets this container's own size from the specs before the children
        // are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val title = getChildAt(0)
        val content = getChildAt(1)
        val removeAdsButton = getChildAt(2)

        val titleMarginParams = title.layoutParams as MarginLayoutParams
        // The title gets exactly the full width minus its side margins, and at most the full
        // height.
        title.measure(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) -
                        titleMarginParams.leftMargin - titleMarginParams.rightMargin,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.AT_MOST
            )
        )

        val contentMarginParams = content.layoutParams as MarginLayoutParams
        val titleHeight = title.measuredHeight +
                titleMarginParams.topMargin + titleMarginParams.bottomMargin

        // Content height is capped at what remains after the title, the content margins and both
        // insets.
        val contentHeight = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(heightMeasureSpec) -
                    titleHeight - contentMarginParams.topMargin -
                    contentMarginParams.bottomMargin - topInset - bottomInset,
            MeasureSpec.AT_MOST
        )

        // Content width is the available width minus side margins, but never more than maxWidth.
        // Example: 1080 available with no margins and maxWidth 600 gives exactly 600.
        if (MeasureSpec.getSize(widthMeasureSpec) -
            contentMarginParams.leftMargin - contentMarginParams.rightMargin > maxWidth) {
            content.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                contentHeight
            )
        } else {
            content.measure(
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) -
                            contentMarginParams.leftMargin - contentMarginParams.rightMargin,
                    MeasureSpec.EXACTLY
                ),
                contentHeight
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
     * Toggles child 2 between VISIBLE and GONE; onMeasure and onLayout size and place it only when
     * it is VISIBLE.
     */
    fun showRemoveAdsButton(showRemoveAds: Boolean) {
        getChildAt(2).visibility = if (showRemoveAds) VISIBLE else GONE
    }
}
