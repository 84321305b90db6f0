/*
 * Base for in-house ad variants: holds the hosting activity, a context for building views and a
 * dark-theme flag, while subclasses supply click and show handling and build the view through
 * createInHouseView.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import m7.a_2;

public abstract class InHouseAdVariant {
    @NonNull
    protected final Activity activity;
    @NonNull
    protected final Context context;
    protected final boolean isDarkTheme;

    public abstract void onClick();

    public abstract void onShow();

    public abstract @NonNull
    a_2 createInHouseView(@NonNull ViewGroup parent, @NonNull View.OnClickListener listener);

    /**
     * themedContext may be null, in which case context is the activity itself, so subclasses
     * always see a non-null context.
     */
    public InHouseAdVariant(@NonNull Activity activity, Context themedContext, boolean isDarkTheme) {
        this.activity = activity;
        // Fall back to the activity when no themed context is supplied
        if (themedContext == null) {
            this.context = activity;
        } else {
            this.context = themedContext;
        }
        this.isDarkTheme = isDarkTheme;
    }
}
