package com.zenrolio.foundation.android.userinteraction.drawer;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Side padding of a list under a header: the list keeps the start padding its layout gives it.
 */
final class RecyclerViewPadding {

    private RecyclerViewPadding() {
    }

    static int getHorizontalPadding(final Context context, final RecyclerView recyclerView) {
        return recyclerView.getPaddingStart();
    }
}
