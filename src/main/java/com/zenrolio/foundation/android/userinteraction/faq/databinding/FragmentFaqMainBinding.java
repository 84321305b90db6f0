/*
 * Binds the FAQ main screen layout: the list of actions and the button under it.
 */
package com.zenrolio.foundation.android.userinteraction.faq.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolio.foundation.android.components.RedistButton;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class FragmentFaqMainBinding implements ViewBindingType {
    public final ConstraintLayout root;
    public final RedistButton button;
    public final RecyclerView recyclerView;

    /**
     * Takes views already found; bind is the path that checks they exist.
     */
    public FragmentFaqMainBinding(ConstraintLayout root, RedistButton button, RecyclerView recyclerView) {
        this.root = root;
        this.button = button;
        this.recyclerView = recyclerView;
    }

    public static FragmentFaqMainBinding bind(View view) {
        // Checked in the order button then recyclerView, with id following the check: if both are
        // missing, the message names only button.
        int id = R.id.button;
        RedistButton button = (RedistButton) ViewUtils.findChildViewById(R.id.button, view);
        if (button != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(R.id.recyclerView, view);
            if (recyclerView != null) {
                // The bound view itself must be the ConstraintLayout root, else the cast throws.
                return new FragmentFaqMainBinding((ConstraintLayout) view, button, recyclerView);
            }
        }
        // Reached on the first failed lookup; getResourceName turns the id into its full
        // package:type/name form for the message.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
