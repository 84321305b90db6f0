/*
 * Binds a survey screen's layout by looking up each child view by resource ID and keeping it in a
 * public final field. `bind` checks the children in a fixed order and stops at the first one not
 * found, throwing an exception that names it. A binding is only constructed after all seven
 * lookups succeed, so every child field of a returned instance is non-null.
 */
package com.zenrolio.foundation.android.userinteraction.survey.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.BottomFadingEdgeScrollView;
import com.google.android.material.appbar.MaterialToolbar;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivitySurveyBinding implements ViewBindingType {
    /**
     * The bound root itself, stored apart from the children and not exposed as a public field.
     */
    private final ConstraintLayout rootView;
    public final RedistButton postponeButton;
    public final BottomFadingEdgeScrollView scrollView;
    public final RedistButton secondaryButton;
    public final FrameLayout contentContainer;
    public final MaterialToolbar toolbar;
    public final TextView usageTip;
    public final ImageView usageTipIcon;

    private ActivitySurveyBinding(ConstraintLayout rootView, RedistButton postponeButton,
            BottomFadingEdgeScrollView scrollView, RedistButton secondaryButton, FrameLayout contentContainer,
            MaterialToolbar toolbar, TextView usageTip, ImageView usageTipIcon) {
        this.rootView = rootView;
        this.postponeButton = postponeButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
        this.usageTip = usageTip;
        this.usageTipIcon = usageTipIcon;
    }

    /**
     * `id` is reassigned just before each lookup, so it always holds the ID of the last view
     * tried. When a check fails, the nested ifs fall through with `id` still on that view. For
     * example, if the toolbar is absent, `id` equals `R.id.toolbar` when the throw is reached.
     */
    public static ActivitySurveyBinding bind(View view) {
        int id = R.id.postponeButton;
        RedistButton postponeButton = (RedistButton) ViewUtils.findChildViewById(id, view);
        if (postponeButton != null) {
            id = R.id.scrollView;
            BottomFadingEdgeScrollView scrollView = (BottomFadingEdgeScrollView) ViewUtils.findChildViewById(id, view);
            if (scrollView != null) {
                id = R.id.secondaryButton;
                RedistButton secondaryButton = (RedistButton) ViewUtils.findChildViewById(id, view);
                if (secondaryButton != null) {
                    id = R.id.contentContainer;
                    FrameLayout contentContainer = (FrameLayout) ViewUtils.findChildViewById(id, view);
                    if (contentContainer != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(id, view);
                        if (toolbar != null) {
                            id = R.id.usageTip;
                            TextView usageTip = (TextView) ViewUtils.findChildViewById(id, view);
                            if (usageTip != null) {
                                id = R.id.usageTipIcon;
                                ImageView usageTipIcon = (ImageView) ViewUtils.findChildViewById(id, view);
                                if (usageTipIcon != null) {
                                    // The root view is cast to `ConstraintLayout` without a check,
                                    // so binding a view of another type throws
                                    // `ClassCastException` here.
                                    return new ActivitySurveyBinding((ConstraintLayout) view, postponeButton, scrollView, secondaryButton, contentContainer, toolbar, usageTip, usageTipIcon);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. `getResourceName` turns the integer ID into
        // its resource name, so the message identifies which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
