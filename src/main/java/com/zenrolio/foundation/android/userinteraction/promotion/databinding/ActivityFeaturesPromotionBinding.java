/*
 * Wraps an inflated screen layout whose root is a ConstraintLayout, holding direct references to
 * its button, list and toolbar so callers skip repeated view lookups. bind does all the checking:
 * it finds each child by resource ID in a fixed order and either builds the binding or throws for
 * the first absent child. The constructor stores its arguments unchecked. getRoot returns the root
 * for attaching the layout.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.ToolbarRedist;

import com.lbrc.PeriodCalendar.R;

public final class ActivityFeaturesPromotionBinding implements ViewBindingType {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Looked up under R.id.button, not an ID named after this field.
     */
    @NonNull
    public final RedistButton redistButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarRedist toolbar;

    public ActivityFeaturesPromotionBinding(@NonNull ConstraintLayout rootView, @NonNull RedistButton redistButton, @NonNull RecyclerView recyclerView, @NonNull ToolbarRedist toolbar) {
        this.rootView = rootView;
        this.redistButton = redistButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityFeaturesPromotionBinding bind(@NonNull View view) {
        // The variable id always holds the ID of the view being looked up, so the exception below
        // names the first one missing.
        int id = R.id.button;
        // The cast assumes the layout puts a RedistButton at this ID; any other view type there
        // throws ClassCastException instead of the missing-view error.
        RedistButton redistButton = (RedistButton) ViewUtils.findChildViewById(id, view);
        if (redistButton != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(id, view);
            if (recyclerView != null) {
                id = R.id.toolbar;
                ToolbarRedist toolbar = (ToolbarRedist) ViewUtils.findChildViewById(id, view);
                if (toolbar != null) {
                    // Casting the passed view requires it to be the layout's ConstraintLayout
                    // root.
                    return new ActivityFeaturesPromotionBinding((ConstraintLayout) view, redistButton, recyclerView, toolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
