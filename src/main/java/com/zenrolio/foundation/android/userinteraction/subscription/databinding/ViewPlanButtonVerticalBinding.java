/* Binds view_plan_button_vertical.xml: its root and the views the paywall uses; bind fails on the first one missing. */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ViewPlanButtonVerticalBinding implements ViewBindingType {
    public final LinearLayout root;
    public final TextView period;
    public final TextView label;
    public final TextView price;

    /**
     * Called only from bind, with period, label and price already found.
     */
    private ViewPlanButtonVerticalBinding(LinearLayout root, TextView period, TextView label, TextView price) {
        this.root = root;
        this.period = period;
        this.label = label;
        this.price = price;
    }

    /**
     * The root is the LinearLayout passed to bind.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Resolves period, label, then price from the view's descendants, and the first one not found
     * throws through missing. A view missing only price still fails after period and label were
     * found. The root and children are cast without checks.
     */
    public static ViewPlanButtonVerticalBinding bind(View view) {
        TextView period = (TextView) ViewUtils.findChildViewById(R.id.period, view);
        if (period == null) return missing(view, R.id.period);
        TextView label = (TextView) ViewUtils.findChildViewById(R.id.label, view);
        if (label == null) return missing(view, R.id.label);
        TextView price = (TextView) ViewUtils.findChildViewById(R.id.price, view);
        if (price == null) return missing(view, R.id.price);
        return new ViewPlanButtonVerticalBinding((LinearLayout) view, period, label, price);
    }

    /**
     * Always throws, naming the missing id by its resource name; returning the binding type only
     * lets bind return it.
     */
    private static ViewPlanButtonVerticalBinding missing(View view, int id) {
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
