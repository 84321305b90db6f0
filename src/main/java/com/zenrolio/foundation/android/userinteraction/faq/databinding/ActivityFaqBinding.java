/*
 * Binds the FAQ screen layout: the root and its toolbar; fragment_container must be present.
 */
package com.zenrolio.foundation.android.userinteraction.faq.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityFaqBinding implements ViewBindingType {
    public final ConstraintLayout root;
    public final MaterialToolbar toolbar;

    public ActivityFaqBinding(ConstraintLayout root, MaterialToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public static ActivityFaqBinding bind(View view) {
        // id names the view being checked, so the failure message reports the first missing one:
        // with the container found and the toolbar absent, it names toolbar.
        int id = R.id.fragment_container;
        // The container is only checked for, not kept in a field.
        if (((FragmentContainerView) ViewUtils.findChildViewById(R.id.fragment_container, view)) != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(R.id.toolbar, view);
            if (toolbar != null) {
                // The bound view itself must be the ConstraintLayout root.
                return new ActivityFaqBinding((ConstraintLayout) view, toolbar);
            }
        }
        // Reached when either lookup fails; getResourceName turns the id into its full
        // package:type/name form for the message.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
