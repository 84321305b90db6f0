package com.zenrolio.foundation.android.userinteraction.component;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrolio.foundation.android.res.ThemeAttributes;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Material toolbar whose default style comes from ThemeAttributes.toolbarStyle.
 */
public final class RedistToolbar extends MaterialToolbar {

    /**
     * Both shorter constructors pass the themed default style.
     */
    public RedistToolbar(final Context context) {
        this(context, null, ThemeAttributes.toolbarStyle);
    }

    public RedistToolbar(final Context context, final AttributeSet attrs) {
        this(context, attrs, ThemeAttributes.toolbarStyle);
    }

    public RedistToolbar(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }
}
