/*
 * Binds the choose-plan screen: a ConstraintLayout root holding a divider, a content layout, a
 * vertical plan list, a purchase button, a fading-edge scroll view, title and subtitle texts, a
 * toolbar and a trial text. bind gets the view for each of the nine ids in a fixed sequence, stops
 * at the first null result, and reports that id's resource name in a NullPointerException. Only
 * when all nine are present does it construct the binding. All fields are public and final, so the
 * binding holds exactly the views found at bind time.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.BottomFadingEdgeScrollView;
import com.zenrolio.foundation.android.userinteraction.subscription.component.TrialText;
import com.zenrolio.foundation.android.userinteraction.subscription.component.VerticalPlansView;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSubscriptionChoosePlanBinding implements a_2 {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The divider is typed as plain View, so its result needs no cast and any view class under
     * that id is accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final VerticalPlansView plansView;

    @NonNull
    public final RedistButton purchaseButton;

    @NonNull
    public final BottomFadingEdgeScrollView scrollView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TrialText trialText;

    /**
     * Parameters take titleText before toolbar, while the fields declare toolbar before titleText;
     * callers must pass arguments in parameter order.
     */
    public FragmentSubscriptionChoosePlanBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dividerView,
            @NonNull LinearLayout contentLayout,
            @NonNull VerticalPlansView plansView,
            @NonNull RedistButton purchaseButton,
            @NonNull BottomFadingEdgeScrollView scrollView,
            @NonNull TextView subtitleText,
            @NonNull TextView titleText,
            @NonNull MaterialToolbar toolbar,
            @NonNull TrialText trialText) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.plansView = plansView;
        this.purchaseButton = purchaseButton;
        this.scrollView = scrollView;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.trialText = trialText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Expects rootView to be this layout's ConstraintLayout; a root of another type fails only
     * after all nine checks pass, with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static FragmentSubscriptionChoosePlanBinding bind(@NonNull View rootView) {
        // id always holds the id of the most recent call, so on exit it identifies the first
        // absent view. Example: if the divider, content and plans are found but the purchase
        // button is not, id equals ViewIds.purchaseButton when the block is left.
        int id;
        missingId:
        {
            id = ViewIds.headerDivider;
            View dividerView = b_2.a(rootView, id);
            if (dividerView != null) {
                id = ViewIds.contentLayout;
                LinearLayout contentLayout = (LinearLayout) b_2.a(rootView, id);
                if (contentLayout != null) {
                    id = ViewIds.plansView;
                    VerticalPlansView plansView = (VerticalPlansView) b_2.a(rootView, id);
                    if (plansView != null) {
                        id = ViewIds.purchaseButton;
                        RedistButton purchaseButton = (RedistButton) b_2.a(rootView, id);
                        if (purchaseButton != null) {
                            id = ViewIds.scrollView;
                            BottomFadingEdgeScrollView scrollView = (BottomFadingEdgeScrollView) b_2.a(rootView, id);
                            if (scrollView != null) {
                                // The subtitle is read from ViewIds.planSubtitleText, not from the
                                // subtitleText id used by the discount and new-subscription
                                // bindings.
                                id = ViewIds.planSubtitleText;
                                TextView subtitleText = (TextView) b_2.a(rootView, id);
                                if (subtitleText != null) {
                                    id = ViewIds.titleText;
                                    TextView titleText = (TextView) b_2.a(rootView, id);
                                    if (titleText != null) {
                                        id = ViewIds.toolbar;
                                        MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
                                        if (toolbar != null) {
                                            id = ViewIds.trialText;
                                            TrialText trialText = (TrialText) b_2.a(rootView, id);
                                            if (trialText != null) {
                                                return new FragmentSubscriptionChoosePlanBinding((ConstraintLayout) rootView, dividerView, contentLayout, plansView, purchaseButton, scrollView, subtitleText, titleText, toolbar, trialText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after some result was null; breaking out skips the return and lands on
            // the error path below.
            break missingId;
        }
        // The message joins a fixed prefix with the resource name, which Android formats as
        // package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
