package com.zenrolio.foundation.android.userinteraction.survey.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.BottomFadingEdgeScrollView;
import com.google.android.material.appbar.MaterialToolbar;

import binding.ViewBinding;
import binding.ViewBindings;

import resources.ViewIds;

/**
 * Typed references to the survey screen's views. They are found once by ID, so callers never look
 * them up themselves.
 */
public final class ActivitySurveyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RedistButton primaryButton;
    public final BottomFadingEdgeScrollView scrollView;
    public final RedistButton secondaryButton;
    public final FrameLayout contentContainer;
    public final MaterialToolbar toolbar;
    public final TextView textView;
    public final ImageView imageView;

    private ActivitySurveyBinding(ConstraintLayout rootView, RedistButton primaryButton,
            BottomFadingEdgeScrollView scrollView, RedistButton secondaryButton, FrameLayout contentContainer,
            MaterialToolbar toolbar, TextView textView, ImageView imageView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
        this.textView = textView;
        this.imageView = imageView;
    }

    /**
     * Every view is required. The checks run in a fixed order and stop at the first view that is
     * not found, so only one missing ID is ever reported.
     */
    public static ActivitySurveyBinding bind(View view) {
        // Each step overwrites id before its lookup, so when a lookup fails, id still holds the ID
        // that failed.
        int id = ViewIds.primaryButton;
        RedistButton primaryButton = ViewBindings.findChildViewById(view, id);
        if (primaryButton != null) {
            id = ViewIds.scrollView;
            BottomFadingEdgeScrollView scrollView = ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = ViewIds.secondaryButton;
                RedistButton secondaryButton = ViewBindings.findChildViewById(view, id);
                if (secondaryButton != null) {
                    id = ViewIds.contentContainer;
                    FrameLayout contentContainer = ViewBindings.findChildViewById(view, id);
                    if (contentContainer != null) {
                        id = ViewIds.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                        if (toolbar != null) {
                            id = ViewIds.textView;
                            TextView textView = ViewBindings.findChildViewById(view, id);
                            if (textView != null) {
                                id = ViewIds.imageView;
                                ImageView imageView = ViewBindings.findChildViewById(view, id);
                                if (imageView != null) {
                                    // The root must be a ConstraintLayout. Any other root type
                                    // fails here with a ClassCastException, even when every child
                                    // is present.
                                    return new ActivitySurveyBinding((ConstraintLayout) view, primaryButton, scrollView, secondaryButton, contentContainer, toolbar, textView, imageView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. It throws instead of returning null,
        // and the message names that view's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
