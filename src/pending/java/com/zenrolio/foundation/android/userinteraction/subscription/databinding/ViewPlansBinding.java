/*
 * Binds a plans layout of ten views under one root: a title, a spacer, three plan buttons, a
 * header, a container, a footer and a trial text. bind checks them one after another in a fixed
 * order and builds the binding only when every one exists, so a binding from bind never holds a
 * null child. If any view is absent, the chain ends there, a NullPointerException names that id,
 * and the views already found are dropped. getRoot returns the root passed to bind.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;
import com.zenrolio.foundation.android.userinteraction.subscription.component.PlanButton;
import com.zenrolio.foundation.android.userinteraction.subscription.component.TrialText;

public final class ViewPlansBinding implements ViewBinding {
    @NonNull
    public final PlanButton firstPlan;

    @NonNull
    public final PlanButton secondPlan;

    @NonNull
    public final PlanButton thirdPlan;

    @NonNull
    public final TextView header;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView footer;

    @NonNull
    public final TrialText trialText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView title;

    @NonNull
    public final View rootView;

    /**
     * Parameter order matches the lookup order in bind rather than the field declarations; the
     * three PlanButton arguments share a type, so swapping them compiles and reorders the plans.
     */
    public ViewPlansBinding(@NonNull View rootView, @NonNull TextView title, @NonNull Space spacer,
                            @NonNull PlanButton firstPlan, @NonNull TextView header,
                            @NonNull FrameLayout container, @NonNull TextView footer,
                            @NonNull PlanButton secondPlan, @NonNull PlanButton thirdPlan,
                            @NonNull TrialText trialText) {
        this.rootView = rootView;
        this.title = title;
        this.spacer = spacer;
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
    public static ViewPlansBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup; because it is reassigned before each one, the
        // message after the chain reports exactly the child that failed.
        int id;
        id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.spacer;
            // The spacer is cast to Space like the other views are cast to their types; a view
            // under this id that is not a Space raises ClassCastException before the remaining
            // seven lookups run.
            Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacer != null) {
                id = R.id.firstPlan;
                PlanButton firstPlan = (PlanButton) ViewBindings.findChildViewById(rootView, id);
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
                                id = R.id.secondPlan;
                                PlanButton secondPlan = (PlanButton) ViewBindings.findChildViewById(rootView, id);
                                if (secondPlan != null) {
                                    id = R.id.thirdPlan;
                                    PlanButton thirdPlan = (PlanButton) ViewBindings.findChildViewById(rootView, id);
                                    if (thirdPlan != null) {
                                        id = R.id.trialText;
                                        TrialText trialText = (TrialText) ViewBindings.findChildViewById(rootView, id);
                                        if (trialText != null) {
                                            return new ViewPlansBinding(rootView, title, spacer, firstPlan, header,
                                                    container, footer, secondPlan, thirdPlan, trialText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: with title, spacer and firstPlan present but header missing, id equals
        // R.id.header here and the message carries its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
