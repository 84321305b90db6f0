/*
 * Stacks a header child over a RecyclerView child in a FrameLayout and, once per instance, pushes
 * the list's content down by the header's measured height. The first item then starts below the
 * header, while scrolled rows can pass under it. All the work happens in onLayout before the
 * normal frame layout runs: it checks the children, finds them by type, pads the list and scrolls
 * it to the top. A flag then stops this from repeating on later layout passes.
 */
package com.zenrolio.foundation.android.userinteraction.drawer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out a header view over a RecyclerView and gives the RecyclerView top padding
 * equal to the height of the header it covers.
 */
public class RecyclerViewHeaderLayout extends FrameLayout {

    /**
     * Set after the first padding pass; without it every layout would add the header height to the
     * top padding again, growing it each time.
     */
    private boolean headerPaddingApplied;

    public RecyclerViewHeaderLayout(final Context context) {
        super(context);
    }

    public RecyclerViewHeaderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeaderLayout(
        final Context context,
        final AttributeSet attrs,
        final int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerViewHeaderLayout(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr,
        final int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(
        final boolean changed,
        final int left,
        final int top,
        final int right,
        final int bottom
    ) {
        // Fewer than two children means the header or the list is missing, so the layout throws
        // instead of laying out.
        if (getChildCount() < 2) {
            throw new RuntimeException(
                RecyclerViewHeaderLayout.class.getSimpleName() +
                    " must contain header and RecyclerView.");
        }

        if (!headerPaddingApplied) {
            RecyclerView recyclerView = null;
            View headerView = null;
            // The last RecyclerView child becomes the list and the last other child becomes the
            // header; with a view, a second view and a RecyclerView, the second view is used as
            // the header.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                } else {
                    headerView = child;
                }
            }

            if (recyclerView == null) {
                throw new RuntimeException(
                    RecyclerViewHeaderLayout.class.getSimpleName() +
                        " hasn't found RecyclerView.");
            }

            // The measured height is valid here because measuring comes before layout; for
            // example, a 56px header over a list with top padding 8 gives top padding 64.
            int headerHeight = headerView.getMeasuredHeight();
            // Without clip-to-padding, rows can draw in the padded strip behind the header when
            // scrolled.
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(
                RecyclerViewPadding.getHorizontalPadding(getContext(), recyclerView),
                recyclerView.getPaddingTop() + headerHeight,
                RecyclerViewPadding.getHorizontalPadding(getContext(), recyclerView),
                recyclerView.getPaddingBottom()
            );
            // Jumps to the first item so that it shows just below the header once the new padding
            // is in place.
            recyclerView.scrollToPosition(0);

            headerPaddingApplied = true;
        }

        super.onLayout(changed, left, top, right, bottom);
    }
}
