/*
 * Binds the feedback screen layout. bind checks five children in order and keeps the button,
 * loading banner and toolbar along with the root. progress_indicator and quiz_container must be
 * present but are not stored. A missing view stops the chain, and its id, kept in id, goes into
 * the error message.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.appbar.MaterialToolbar;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityFeedbackBinding implements ViewBindingType {
    public final RedistButton button;
    public final ConstraintLayout root;
    public final FrameLayout loadingBanner;
    public final MaterialToolbar toolbar;

    public ActivityFeedbackBinding(ConstraintLayout root, RedistButton button, FrameLayout loadingBanner, MaterialToolbar toolbar) {
        this.root = root;
        this.button = button;
        this.loadingBanner = loadingBanner;
        this.toolbar = toolbar;
    }

    public static ActivityFeedbackBinding bind(View view) {
        int id = R.id.button;
        RedistButton button = (RedistButton) ViewUtils.findChildViewById(R.id.button, view);
        if (button != null) {
            id = R.id.loading_banner;
            FrameLayout loadingBanner = (FrameLayout) ViewUtils.findChildViewById(R.id.loading_banner, view);
            if (loadingBanner != null) {
                id = R.id.progress_indicator;
                // A required-only check: a null progress_indicator fails the bind even though the
                // binding never exposes it.
                if (((ProgressBar) ViewUtils.findChildViewById(R.id.progress_indicator, view)) != null) {
                    id = R.id.quiz_container;
                    if (((FragmentContainerView) ViewUtils.findChildViewById(R.id.quiz_container, view)) != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(R.id.toolbar, view);
                        if (toolbar != null) {
                            // The root must be a ConstraintLayout, otherwise the cast throws
                            // ClassCastException.
                            return new ActivityFeedbackBinding((ConstraintLayout) view, button, loadingBanner, toolbar);
                        }
                    }
                }
            }
        }
        // If loading_banner is the first missing view, id equals R.id.loading_banner here and its
        // resource name ends the message. The return null is reached only if throwMissingView
        // returns.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
