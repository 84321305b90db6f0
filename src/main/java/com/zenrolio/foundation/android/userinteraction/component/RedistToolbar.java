/*
 * Declares a MaterialToolbar subclass whose constructors without a style argument chain to the
 * three-argument one with the toolbarStyle attribute from the app's R class, so every construction
 * path takes its default look from that theme attribute.
 */
package com.zenrolio.foundation.android.userinteraction.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lbrc.PeriodCalendar.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Material toolbar whose default style comes from R.attr.toolbarStyle.
 */
public final class RedistToolbar extends MaterialToolbar {

    public RedistToolbar(final Context context) {
        this(context, null, R.attr.toolbarStyle);
    }

    public RedistToolbar(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public RedistToolbar(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }
}
