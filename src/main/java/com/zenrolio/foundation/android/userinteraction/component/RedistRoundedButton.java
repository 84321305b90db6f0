/*
 * Declares a MaterialButton subclass whose one- and two-argument constructors both chain to the
 * three-argument one, passing the materialButtonStyle attribute from the app's R class as the
 * default style.
 */
package com.zenrolio.foundation.android.userinteraction.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lbrc.PeriodCalendar.R;
import com.google.android.material.button.MaterialButton;

/**
 * Material button whose default style comes from R.attr.materialButtonStyle instead of
 * the library attribute.
 */
public final class RedistRoundedButton extends MaterialButton {

    public RedistRoundedButton(final Context context) {
        // Null attributes mean the look comes only from that theme attribute, so XML inflation and
        // construction in code resolve the same style.
        this(context, null, R.attr.materialButtonStyle);
    }

    public RedistRoundedButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.materialButtonStyle);
    }

    public RedistRoundedButton(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }
}
