/*
 * Binds a layout that stacks three horizontal plan buttons under a caption. bind finds the caption
 * first, then firstPlan, secondPlan and thirdPlan, and returns a binding only when all four exist.
 * The first missing view ends the search with a NullPointerException naming its id.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;
import com.zenrolio.foundation.android.userinteraction.subscription.component.HorizontalPlanButton;

public final class ViewVerticalPlansBinding implements ViewBinding {
    @NonNull
    public final HorizontalPlanButton firstPlan;

    @NonNull
    public final HorizontalPlanButton secondPlan;

    @NonNull
    public final HorizontalPlanButton thirdPlan;

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView caption;

    /**
     * Stores the given views as they are; nothing here checks that they belong to rootView or that
     * they are non-null.
     */
    public ViewVerticalPlansBinding(@NonNull View rootView, @NonNull TextView caption,
                                    @NonNull HorizontalPlanButton firstPlan,
                                    @NonNull HorizontalPlanButton secondPlan,
                                    @NonNull HorizontalPlanButton thirdPlan) {
        this.rootView = rootView;
        this.caption = caption;
        this.firstPlan = firstPlan;
        this.secondPlan = secondPlan;
        this.thirdPlan = thirdPlan;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewVerticalPlansBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress so the exception names the failing child; with
        // caption and firstPlan found but secondPlan missing, it names secondPlan, and thirdPlan
        // is never looked up.
        int id;
        id = R.id.caption;
        TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (caption != null) {
            id = R.id.firstPlan;
            HorizontalPlanButton firstPlan = (HorizontalPlanButton) ViewBindings.findChildViewById(rootView, id);
            if (firstPlan != null) {
                id = R.id.secondPlan;
                HorizontalPlanButton secondPlan = (HorizontalPlanButton) ViewBindings.findChildViewById(rootView, id);
                if (secondPlan != null) {
                    id = R.id.thirdPlan;
                    // Every plan lookup casts to HorizontalPlanButton; a view with one of these
                    // ids but a different class causes ClassCastException instead.
                    HorizontalPlanButton thirdPlan = (HorizontalPlanButton) ViewBindings.findChildViewById(rootView, id);
                    if (thirdPlan != null) {
                        return new ViewVerticalPlansBinding(rootView, caption, firstPlan, secondPlan, thirdPlan);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
