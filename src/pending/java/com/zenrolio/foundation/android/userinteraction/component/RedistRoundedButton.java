package com.zenrolio.foundation.android.userinteraction.component;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrolio.foundation.android.res.ThemeAttributes;
import com.google.android.material.button.MaterialButton;

/**
 * Material button whose default style comes from ThemeAttributes.materialButtonStyle instead of
 * the library attribute.
 */
public final class RedistRoundedButton extends MaterialButton {

    /**
     * Both shorter constructors pass the themed default style, so XML and code creation style it
     * the same way.
     */
    public RedistRoundedButton(final Context context) {
        this(context, null, ThemeAttributes.materialButtonStyle);
    }

    public RedistRoundedButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, ThemeAttributes.materialButtonStyle);
    }

    public RedistRoundedButton(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }
}
