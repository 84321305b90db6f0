/*
 * Custom ViewGroup that lays out a header image and a set of app tiles either as a grid or as one
 * centered column. onMeasure must run before onLayout: it treats child 0 as the header, picks grid
 * or list from the height-to-width ratio, and sets spacing, columnCount and rowCount, which
 * onLayout then reads. Children are placed with indexes shifted by one to skip the header. Tiles
 * added through addView get a shared click listener that reports the tapped app to the registered
 * AppClickListener, if any.
 */
package com.zenrolio.foundation.android.userinteraction.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import crosspromotion.CrossPromotionApp;
import crosspromotionview.CrossPromotionAppView;

public class CrossPromotionAppListView extends ViewGroup {
    private AppClickListener appClickListener;
    private int columnCount;
    /**
     * Set only on CrossPromotionAppView children in addView, so the cast below cannot meet another
     * view type; with no listener registered the tap is dropped.
     */
    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (CrossPromotionAppListView.this.appClickListener == null) {
                return;
            }
            CrossPromotionApp crossPromotionApp = ((CrossPromotionAppView) view).getCrossPromotionApp();
            CrossPromotionAppListView.this.appClickListener.onAppClick(crossPromotionApp);
        }
    };
    private ImageView headerImage;
    private boolean isGridLayout;
    private int maxItemSize;
    private int minItemSize;
    private int rowCount;
    private int spacing;

    public interface AppClickListener {
        void onAppClick(CrossPromotionApp app);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // ViewGroup's other addView overloads end in this method, so every child gets this check
        // whichever overload adds it.
        super.addView(child, index, params);
        if (child instanceof CrossPromotionAppView) {
            child.setOnClickListener(itemClickListener);
        }
    }

    public CrossPromotionAppListView(Context context) {
        super(context);
        initSizes();
    }

    public CrossPromotionAppListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSizes();
    }

    public CrossPromotionAppListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initSizes();
    }

    public CrossPromotionAppListView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initSizes();
    }

    /**
     * Caps at maxItemSize first and then raises to minItemSize, so the minimum wins if the two
     * ever cross; for example 288 px with bounds 240 and 360 stays 288.
     */
    private int clampItemSize(int itemSize) {
        if (itemSize > maxItemSize) {
            itemSize = maxItemSize;
        }
        if (itemSize < minItemSize) {
            return minItemSize;
        }
        return itemSize;
    }

    /**
     * Ceiling division of the tile count; with 8 children and 3 columns, 7 tiles give 7 / 3 = 2
     * plus one partial row, so 3 rows.
     */
    private int computeRowCount(int columnCount) {
        // The first child is the header image
        int rowCount = getChildCount() - 1;
        int num = rowCount / columnCount;
        if (rowCount % columnCount > 0)
            num++;

        return num;
    }

    private void initSizes() {
        // 120 dp and 80 dp turned into pixels and truncated; at density 3 that is 360 and 240 px.
        maxItemSize = (int) (getContext().getResources().getDisplayMetrics().density * 120.0f);
        minItemSize = (int) (getContext().getResources().getDisplayMetrics().density * 80.0f);
    }

    /**
     * A height of 0 (unbounded measure spec) falls back to the parent's measured height; a ratio
     * under 2 selects the grid, for example 1920 / 1080 = 1.78.
     */
    private boolean isWideAspect(int width, int height) {
        if (height == 0) {
            height = ((View) getParent()).getMeasuredHeight();
        }
        return ((float) height) / ((float) width) < 2.0f;
    }

    /**
     * Tries 3 then 2 columns and keeps the first whose cell, less 2 spacings, exceeds minItemSize;
     * with width 1080, spacing 27 and minimum 240, 1026 / 3 - 54 = 288 > 240, so 3 columns.
     * Otherwise falls back to 1.
     */
    private void updateColumnCount(int width) {
        int spacingSize = width - (spacing * 2);
        int columnCount = 3;
        while (columnCount > 1) {
            if ((spacingSize / columnCount) - (spacing * 2) > minItemSize) {
                this.columnCount = columnCount;
                return;
            }
            columnCount--;
        }
        this.columnCount = 1;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Match the parent's width and wrap the content's height.
        return new LayoutParams(-1, -2);
    }

    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int layoutWidth = r - l;
        // The header spans the full width and sits at the top; everything else starts below its
        // measured height.
        headerImage = (ImageView) getChildAt(0);
        headerImage.layout(0, 0, layoutWidth, headerImage.getMeasuredHeight());
        int top = 0 + headerImage.getMeasuredHeight();
        int measuredHeight;
        int width;
        int height;
        int y;
        int measuredWidth;
        if (isGridLayout) {
            // Each column is an equal share of the width inside the outer spacing; tiles are
            // centered in their cell and shifted right by one spacing.
            width = (layoutWidth - (spacing * 2)) / columnCount;
            int rowHeight;
            for (int row = 0; row < rowCount; row++) {
                rowHeight = 0;
                for (int column = 0; column < columnCount; column++) {
                    // The last row may be partial, so slots past the final child are skipped.
                    if (((columnCount * row) + column) + 1 <= getChildCount() - 1) {
                        View childAt = getChildAt(((columnCount * row) + column) + 1);
                        measuredWidth = childAt.getMeasuredWidth();
                        measuredHeight = childAt.getMeasuredHeight();
                        int childLeft = (column * width) + ((width - measuredWidth) / 2);
                        y = (childLeft + spacing) + measuredWidth;
                        int childTop = top + spacing;
                        childAt.layout(childLeft + spacing, childTop, y, childTop + measuredHeight);
                        rowHeight = Math.max(rowHeight, measuredHeight);
                    }
                }
                // A row's height is its tallest tile plus a spacing above and below.
                top += rowHeight + (spacing * 2);
            }
            return;
        }
        int index = 1;
        while (index < getChildCount()) {
            View child = getChildAt(index);
            measuredWidth = child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight();
            // Centers each tile in the width inside the outer spacing; right is left plus the tile
            // width, and the next tile starts two spacings below this one's bottom.
            int offset = ((layoutWidth - (spacing * 2)) - measuredWidth) / 2;
            y = spacing + offset;
            width = measuredWidth + offset + spacing;
            height = top + measuredHeight;
            child.layout(y, spacing + top, width, spacing + height);
            top = height + (spacing * 2);
            index++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableHeight;
        int height;
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        headerImage = (ImageView) getChildAt(0);
        headerImage.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int measuredHeight = headerImage.getMeasuredHeight();
        isGridLayout = isWideAspect(size, heightSize);
        // Spacing is 2.5% of the width in grid mode and 5% in list mode, for example 27 or 54 px
        // at width 1080.
        spacing = (int) ((isGridLayout ? 0.025f : 0.05f) * size);
        if (isGridLayout) {
            updateColumnCount(size);
            int spacingSize = spacing;
            // Every tile is measured as an exact square of the clamped cell size.
            int makeMeasureSpec = MeasureSpec.makeMeasureSpec(clampItemSize(((size - (spacingSize * 2)) / columnCount) - (spacingSize * 2)), MeasureSpec.EXACTLY);
            rowCount = computeRowCount(columnCount);
            for (int top = 0; top < rowCount; top++) {
                int rowHeight = 0;
                for (int bottom = 0; bottom < columnCount; bottom++) {
                    if (((columnCount * top) + bottom) + 1 <= getChildCount() - 1) {
                        View childAt = getChildAt(((columnCount * top) + bottom) + 1);
                        childAt.measure(makeMeasureSpec, makeMeasureSpec);
                        rowHeight = Math.max(rowHeight, childAt.getMeasuredHeight());
                    }
                }
                measuredHeight += rowHeight + (spacing * 2);
            }
        } else {
            // In list mode clampItemSize is not used: the size starts at the space left after four
            // spacings, capped at maxItemSize, with no minimum.
            int min = Math.min(size - (spacing * 2) - (spacing * 2), maxItemSize);
            if (heightSize == 0) {
                height = ((View) getParent()).getMeasuredHeight();
            } else {
                height = heightSize;
            }
            // If both the spec and the parent give 0, this goes negative and the shrink step below
            // is skipped.
            availableHeight = height == 0 ? heightSize - headerImage.getMeasuredHeight() : height - headerImage.getMeasuredHeight();
            // At most six items are fitted into the available height
            height = Math.min(6, getChildCount() - 1);
            if (availableHeight > 0) {
                if (((spacing * 2) + min) * height > availableHeight) {
                    // Shrinks tiles to share the available height, but not below 57% of the
                    // starting size; with 2000 px available, 6 tiles and spacing 54, 2000 / 6 -
                    // 108 = 225 beats 0.57 * 360 = 205, so tiles become 225 px.
                    min = Math.min(Math.max((availableHeight / height) - (spacing * 2), (int) (((float) min) * 0.57f)), maxItemSize);
                }
            }
            int itemMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
            height = 1;
            while (height < getChildCount()) {
                View child = getChildAt(height);
                child.measure(itemMeasureSpec, itemMeasureSpec);
                availableHeight = measuredHeight + (child.getMeasuredHeight() + (spacing * 2));
                height++;
                measuredHeight = availableHeight;
            }
        }
        // Adds one trailing spacing and never reports less than the height the spec offered.
        setMeasuredDimension(size, Math.max(measuredHeight + spacing, heightSize));
    }

    public void setAppClickListener(AppClickListener appClickListener) {
        this.appClickListener = appClickListener;
    }
}
