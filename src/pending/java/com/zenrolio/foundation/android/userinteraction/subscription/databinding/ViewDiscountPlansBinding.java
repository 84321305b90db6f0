/*
 * Binds a discount plans layout of seven views under a single root: three plan buttons, a header,
 * a container frame, a footer and a trial text. bind looks them up one by one and builds the
 * binding only when all seven exist; otherwise it throws and names the first absent child. The
 * fields are final, so a binding keeps the views it saw at bind time and never re-reads the
 * hierarchy.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;
import com.zenrolio.foundation.android.userinteraction.subscription.component.DiscountPlanButton;
import com.zenrolio.foundation.android.userinteraction.subscription.component.TrialText;

public final class ViewDiscountPlansBinding implements ViewBinding {
    @NonNull
    public final DiscountPlanButton firstPlan;

    @NonNull
    public final DiscountPlanButton secondPlan;

    @NonNull
    public final DiscountPlanButton thirdPlan;

    @NonNull
    public final TrialText trialText;

    @NonNull
    public final TextView header;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView footer;

    @NonNull
    public final View rootView;

    /**
     * Arguments follow the lookup order in bind, not the field order, so a caller passing views
     * directly has to match this list; swapping two views of the same type, such as header and
     * footer, still compiles.
     */
    public ViewDiscountPlansBinding(@NonNull View rootView, @NonNull DiscountPlanButton firstPlan,
                                    @NonNull TextView header, @NonNull FrameLayout container, @NonNull TextView footer,
                                    @NonNull DiscountPlanButton secondPlan,
                                    @NonNull DiscountPlanButton thirdPlan, @NonNull TrialText trialText) {
        this.rootView = rootView;
        this.firstPlan = firstPlan;
        this.header = header;
        this.container = container;
        this.footer = footer;
        this.secondPlan = secondPlan;
        this.thirdPlan = thirdPlan;
        this.trialText = trialText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewDiscountPlansBinding bind(@NonNull View rootView) {
        // Holds whichever id was looked up last, so the exception message names the view that
        // stopped the chain.
        int id;
        id = R.id.firstPlan;
        // Each result is cast to its field's type; a child with the right id but another class
        // fails with ClassCastException rather than the missing-view error.
        DiscountPlanButton firstPlan = (DiscountPlanButton) ViewBindings.findChildViewById(rootView, id);
        if (firstPlan != null) {
            id = R.id.header;
            TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = R.id.container;
                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = R.id.footer;
                    TextView footer = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (footer != null) {
                        // The order decides which id is reported when several children are
                        // missing: with both secondPlan and trialText absent, the message names
                        // secondPlan, since the lookups stop there.
                        id = R.id.secondPlan;
                        DiscountPlanButton secondPlan = (DiscountPlanButton) ViewBindings.findChildViewById(rootView, id);
                        if (secondPlan != null) {
                            id = R.id.thirdPlan;
                            DiscountPlanButton thirdPlan = (DiscountPlanButton) ViewBindings.findChildViewById(rootView, id);
                            if (thirdPlan != null) {
                                id = R.id.trialText;
                                TrialText trialText = (TrialText) ViewBindings.findChildViewById(rootView, id);
                                if (trialText != null) {
                                    return new ViewDiscountPlansBinding(rootView, firstPlan, header, container, footer,
                                            secondPlan, thirdPlan, trialText);
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
