/*
 * Holds typed references to three text views inside a discount plan button layout: a discount
 * label, a price and a period. bind resolves them from an inflated root in that order. The root is
 * kept as a plain View, so any layout type is accepted.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;

public final class ViewDiscountPlanButtonBinding implements ViewBinding {
    @NonNull
    public final TextView price;

    @NonNull
    public final TextView period;

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView discountLabel;

    public ViewDiscountPlanButtonBinding(@NonNull View rootView, @NonNull TextView discountLabel,
                                         @NonNull TextView price, @NonNull TextView period) {
        this.rootView = rootView;
        this.discountLabel = discountLabel;
        this.price = price;
        this.period = period;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDiscountPlanButtonBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the failure message names that view; with discountLabel
        // and price present but period absent, the error reports the period id.
        int id;
        id = R.id.discountLabel;
        TextView discountLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (discountLabel != null) {
            id = R.id.price;
            TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (price != null) {
                id = R.id.period;
                TextView period = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (period != null) {
                    return new ViewDiscountPlanButtonBinding(rootView, discountLabel, price, period);
                }
            }
        }

        // Reached only when a lookup returned null; the nested ifs stop at the first missing
        // child, so later ones are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
