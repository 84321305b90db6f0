/*
 * Measures and positions a full-width header image followed by item views, arranged either as a
 * grid of up to three columns or as one centred column. onMeasure treats child 0 as the header and
 * casts it to ImageView. It picks the arrangement from the height-to-width ratio and derives
 * padding from the width. It stores the header, mode, padding, column count and row count in
 * fields, and onLayout reads them back, so onLayout relies on a measure pass having run first.
 * Item views are measured square and placed in child order after the header.
 */
package com.zenrolio.foundation.android.userinteraction.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class CrossPromoDrawerPlusAppListView extends ViewGroup {

    private ImageView headerView;
    private int minItemWidth;
    private int maxItemWidth;
    private int padding;
    private boolean gridLayout;
    private int columnCount;
    private int rowCount;

    public CrossPromoDrawerPlusAppListView(final Context context) {
        super(context);
        initSizes();
    }

    public CrossPromoDrawerPlusAppListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public CrossPromoDrawerPlusAppListView(
            final Context context,
            final AttributeSet attrs,
            final int defStyle
    ) {
        super(context, attrs, defStyle);
        initSizes();
    }

    public CrossPromoDrawerPlusAppListView(
            final Context context,
            final AttributeSet attrs,
            final int defStyle,
            final int defStyleRes
    ) {
        super(context, attrs, defStyle, defStyleRes);
        initSizes();
    }

    /**
     * Converts the item width bounds from dp to pixels; at density 2.0 the range is 160 to 240 px.
     */
    private void initSizes() {
        maxItemWidth = (int) (120 * getContext().getResources().getDisplayMetrics().density);
        minItemWidth = (int) (80 * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Picks the largest column count from 3 down to 2 whose cell, minus padding on both sides, is
     * strictly wider than minItemWidth, else keeps 1. Example at density 2.0: width 1000 with
     * padding 25 leaves 950, and 950 / 3 - 50 = 266, so 3 columns. Width 400 with padding 10
     * leaves 380; 3 columns give 106 and 2 give 170, so 2 columns.
     */
    private void computeColumnCount(int viewWidth) {
        viewWidth = viewWidth - padding * 2;
        columnCount = 1;

        for (int multiplier = 3; multiplier > 1; --multiplier) {
            int width = viewWidth / multiplier - padding * 2;
            if (width > minItemWidth) {
                columnCount = multiplier;
                break;
            }
        }
    }

    /**
     * Limits a width to the range minItemWidth to maxItemWidth; at density 2.0, 300 becomes 240
     * and 100 becomes 160.
     */
    private int clampWidth(int width) {
        return width > maxItemWidth ? maxItemWidth : width < minItemWidth ? minItemWidth : width;
    }

    /**
     * Ceiling division of the item count (children minus the header at index 0) by the column
     * count: 7 items in 3 columns need 3 rows. With only the header it returns 0.
     * computeColumnCount always leaves columnCount at 1 or more, so the division is defined.
     */
    private int computeRowCount(int columnCount) {
        int itemCount = getChildCount() - 1;
        int rowCount = itemCount / columnCount;
        if (itemCount % columnCount > 0) {
            rowCount++;
        }

        return rowCount;
    }

    /**
     * Chooses the grid when the height is less than twice the width: width 500 with height 900
     * gives 1.8 and a grid, while height 1200 gives 2.4 and a single column.
     */
    private boolean shouldUseGrid(int width, int height) {
        float heightToWidthRatio;
        float heightToWidthThreshold;
        // A height of 0 gives no usable ratio, so the parent's last measured height is used
        // instead; the parent is cast to View.
        if (height == 0) {
            ViewParent parent = getParent();
            heightToWidthRatio = (float) ((View) parent).getMeasuredHeight() / (float) width;
        } else {
            heightToWidthRatio = (float) height / (float) width;
        }

        heightToWidthThreshold = 2;

        return heightToWidthRatio < heightToWidthThreshold;
    }

    /**
     * Children added without layout params get full width and wrapping height, though onMeasure
     * measures them with its own exact specs either way.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new ViewGroup.LayoutParams(lp);
    }

    /**
     * Child positions are relative to this view, so only the width r - l is used; items start
     * directly below the header.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int measureWidth = r - l;

        int top = 0;

        // headerView is only assigned in onMeasure when children exist, so this guard keeps an
        // empty view from touching it.
        if (getChildCount() == 0) {
            // Nothing to layout
            return;
        }

        headerView.layout(0, top, measureWidth, top + headerView.getMeasuredHeight());
        top += headerView.getMeasuredHeight();
        if (gridLayout) {
            int contentWidth = (measureWidth - padding * 2);
            // Each column gets an equal slice of the padded width, and the child is centred in its
            // slice. Example: width 1000, padding 25, 3 columns gives a step of 316, so a 240 px
            // child in column 1 starts at 316 + 38 + 25 = 379.
            int columnStep = contentWidth / columnCount;
            for (int row = 0; row < rowCount; ++row) {
                int rowHeight = 0;

                for (int column = 0; column < columnCount; ++column) {
                    // The +1 skips the header; cells past the last item in a partial final row
                    // stay empty.
                    int index = row * columnCount + column + 1;
                    if (index > getChildCount() - 1) {
                        continue;
                    }

                    View child = getChildAt(index);
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    int childLeft = column * columnStep + (columnStep - childWidth) / 2 + padding;
                    int childTop = top + padding;

                    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                    rowHeight = Math.max(rowHeight, childHeight);
                }

                // A row is as tall as its tallest child plus padding above and below, matching the
                // height summed in onMeasure.
                top += rowHeight + padding * 2;
            }
        } else {
            for (int i = 1; i < getChildCount(); ++i) {
                View v = getChildAt(i);
                final int childWidth = v.getMeasuredWidth();
                final int childHeight = v.getMeasuredHeight();
                // Centres the child within the padded width; each child then moves top down by its
                // height plus padding on both sides.
                final int childLeft = padding + ((measureWidth - padding * 2) - childWidth) / 2;
                v.layout(childLeft, top + padding, childLeft + childWidth, childHeight + top + padding);
                top += childHeight + padding * 2;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children nothing is cached, and the default ViewGroup measurement is used.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        headerView = (ImageView) getChildAt(0);
        // The header is forced to this view's full width with an unconstrained height, so its
        // height follows its own content.
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int contentHeight = headerView.getMeasuredHeight();

        gridLayout = shouldUseGrid(width, height);

        // Padding scales with width: 2.5% in grid mode and 5% otherwise, i.e. 25 or 50 px at a
        // width of 1000.
        padding = (int) ((gridLayout ? 0.025f : 0.05f) * width);

        if (gridLayout) {
            computeColumnCount(width);

            // Cell width minus padding on both sides, clamped to the item bounds; the same exact
            // spec is used for width and height, so grid items come out square.
            int childWidth = clampWidth((width - padding * 2) / columnCount - padding * 2);
            int childSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            rowCount = computeRowCount(columnCount);

            for (int row = 0; row < rowCount; ++row) {
                int rowHeight = 0;
                for (int column = 0; column < columnCount; ++column) {
                    int index = row * columnCount + column + 1;
                    if (index > getChildCount() - 1) {
                        continue;
                    }

                    View child = getChildAt(index);
                    child.measure(childSpec, childSpec);
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                }

                // Adds each row's height plus padding above and below, mirroring the advance in
                // onLayout.
                contentHeight += rowHeight + padding * 2;
            }

        } else {
            // Padding is removed twice on each side, so at width 1000 with 50 px padding the item
            // is 800 px before the maxItemWidth cap.
            int childWidth = width - padding * 2 - padding * 2;
            childWidth = childWidth > maxItemWidth ? maxItemWidth : childWidth;

            // Reduce column size while keeping aspect ratio to fit height, if needed
            int remainingHeight;
            int availableHeight = height;
            if (availableHeight == 0) {
                ViewParent parent = getParent();
                availableHeight = ((View) parent).getMeasuredHeight();
            }

            // Still being 0 here means the spec height was 0 too, so remainingHeight is the
            // negative header height and the shrink step below is skipped.
            if (availableHeight == 0) {
                remainingHeight = height - headerView.getMeasuredHeight();
            } else {
                remainingHeight = availableHeight - headerView.getMeasuredHeight();
            }

            // At most six items are fitted into the height; any further items overflow and just
            // add to the measured height.
            int itemCount = Math.min(6, getChildCount() - 1);

            // If the stacked items would exceed the space under the header, each shrinks to its
            // share of that space, but not below 57% of its current width. Example: width 240,
            // padding 25 and 6 items need 1740; with 1200 left, 1200 / 6 - 50 = 150 beats 0.57 *
            // 240 = 136, so 150. With no items itemCount is 0, the product is 0, and the division
            // is never reached.
            if (remainingHeight > 0 && (childWidth + padding * 2) * itemCount > remainingHeight) {
                childWidth = Math.max(remainingHeight / itemCount - padding * 2, (int) (0.57f * childWidth));
                childWidth = childWidth > maxItemWidth ? maxItemWidth : childWidth;
            }

            int childSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            for (int i = 1; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                child.measure(childSpec, childSpec);
                contentHeight += child.getMeasuredHeight() + padding * 2;
            }
        }

        // Adds one extra padding below the last item.
        contentHeight += padding;

        // The height is never below the spec size, so the view fills the height it was offered
        // even with few items.
        setMeasuredDimension(width, Math.max(contentHeight, height));
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getAppClickListener(CrossPromoDrawerPlusAppListView.this);
        }
    };

    static AppClickListener getAppClickListener(CrossPromoDrawerPlusAppListView crossPromoDrawerPlusAppListView) {
        return null;
    }

    public void setAppClickListener(AppClickListener clickListener) {}

    public interface AppClickListener {}
}
