/*
 * Binds a plan button layout by locating its price and period text views beneath an inflated root
 * and keeping both alongside that root.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;

public final class ViewPlanButtonBinding implements ViewBinding {
    @NonNull
    public final TextView price;

    @NonNull
    public final TextView period;

    @NonNull
    public final View rootView;

    public ViewPlanButtonBinding(@NonNull View rootView, @NonNull TextView price,
                                 @NonNull TextView period) {
        this.rootView = rootView;
        this.price = price;
        this.period = period;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewPlanButtonBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, if price is found but period is not, the exception names
        // period.
        int id;
        id = R.id.price;
        TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (price != null) {
            id = R.id.period;
            TextView period = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (period != null) {
                // Built only after both lookups succeed; the root is stored as given, and any View
                // type is accepted for it.
                return new ViewPlanButtonBinding(rootView, price, period);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
