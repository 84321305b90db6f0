/*
 * Base for cross-promotion banner variants. Each subclass builds its own view and logs through
 * onShow and onClick, sharing the activity, a context for inflation and the theme flag fixed at
 * construction.
 */
package com.zenrolio.foundation.advertising.crosspromo.variant;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CrossPromoView;

public abstract class CrossPromoAdVariant {

    protected final Activity activity;

    protected final Context context;
    protected final boolean isDarkTheme;

    public CrossPromoAdVariant(Activity activity, Context context, boolean isDarkTheme) {
        this.activity = activity;

        // A null context falls back to the activity, so subclasses can always inflate views and
        // look up colors through context.
        if (context == null) {
            context = activity;
        }

        this.context = context;
        this.isDarkTheme = isDarkTheme;
    }

    public abstract CrossPromoView createCrossPromoView(ViewGroup container, View.OnClickListener clickListener);

    public abstract void onClick();

    public abstract void onShow();
}
