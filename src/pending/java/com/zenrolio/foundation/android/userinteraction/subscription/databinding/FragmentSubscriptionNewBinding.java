/*
 * Binds the main subscription screen: a ConstraintLayout root with a header frame and divider, a
 * content area with a banner image, a plan list and a trial group, a purchase button, a
 * fading-edge scroll view, discount, subtitle, title and notice texts, a toolbar with a divider,
 * and a trial text view. bind gets the view for each of the fifteen ids in constructor order and
 * builds the binding only if none is null. The first absent id is turned into its resource name
 * and thrown as a NullPointerException. Each view ends up in a public final field.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.BottomFadingEdgeScrollView;
import com.zenrolio.foundation.android.userinteraction.subscription.component.PlansView;
import com.zenrolio.foundation.android.userinteraction.subscription.component.TrialText;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSubscriptionNewBinding implements a_2 {

    /**
     * The root keeps the ConstraintLayout type, so getRoot returns it without a cast.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout headerLayout;

    @NonNull
    public final View headerLayoutDivider;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView bannerImage;

    /**
     * Typed as PlansView, unlike the discount and win-back screens, which read the same plansView
     * id as DiscountPlansView.
     */
    @NonNull
    public final PlansView plansView;

    /**
     * trialGroup is a FrameLayout container separate from trialTextView; both are required, so the
     * layout must keep the frame and the TrialText.
     */
    @NonNull
    public final FrameLayout trialGroup;

    @NonNull
    public final RedistButton purchaseButton;

    @NonNull
    public final BottomFadingEdgeScrollView scrollView;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View toolbarDivider;

    /**
     * The field is named trialTextView but is read from ViewIds.trialText, the id the choose-plan
     * screen uses for its trialText field.
     */
    @NonNull
    public final TrialText trialTextView;

    @NonNull
    public final TextView noticeText;

    /**
     * Parameters follow the order of checks exactly, with bind's local trialText passed into
     * trialTextView.
     */
    public FragmentSubscriptionNewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout headerLayout,
            @NonNull View headerLayoutDivider,
            @NonNull LinearLayout contentLayout,
            @NonNull ImageView bannerImage,
            @NonNull PlansView plansView,
            @NonNull FrameLayout trialGroup,
            @NonNull RedistButton purchaseButton,
            @NonNull BottomFadingEdgeScrollView scrollView,
            @NonNull TextView discountText,
            @NonNull TextView subtitleText,
            @NonNull TextView titleText,
            @NonNull MaterialToolbar toolbar,
            @NonNull View toolbarDivider,
            @NonNull TrialText trialTextView,
            @NonNull TextView noticeText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerLayoutDivider = headerLayoutDivider;
        this.contentLayout = contentLayout;
        this.bannerImage = bannerImage;
        this.plansView = plansView;
        this.trialGroup = trialGroup;
        this.purchaseButton = purchaseButton;
        this.scrollView = scrollView;
        this.discountText = discountText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
        this.trialTextView = trialTextView;
        this.noticeText = noticeText;
    }

    /**
     * getRoot returns the ConstraintLayout passed to bind, unchanged.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The cast of rootView to ConstraintLayout happens only in the final constructor call, so a
     * root of another type passes all fifteen checks and then fails with ClassCastException.
     */
    @NonNull
    public static FragmentSubscriptionNewBinding bind(@NonNull View rootView) {
        // id tracks the call in progress; each assignment comes before its call, so a failure
        // leaves id pointing at the absent view. Example: with everything up to toolbarDivider
        // present but no TrialText, id equals ViewIds.trialText at the break.
        int id;
        missingId:
        {
            id = ViewIds.headerLayout;
            FrameLayout headerLayout = (FrameLayout) b_2.a(rootView, id);
            if (headerLayout != null) {
                // The header divider and the toolbar divider are plain Views, so their results
                // need no cast.
                id = ViewIds.headerDivider;
                View headerLayoutDivider = b_2.a(rootView, id);
                if (headerLayoutDivider != null) {
                    id = ViewIds.contentLayout;
                    LinearLayout contentLayout = (LinearLayout) b_2.a(rootView, id);
                    if (contentLayout != null) {
                        id = ViewIds.bannerImage;
                        ImageView bannerImage = (ImageView) b_2.a(rootView, id);
                        if (bannerImage != null) {
                            id = ViewIds.plansView;
                            PlansView plansView = (PlansView) b_2.a(rootView, id);
                            if (plansView != null) {
                                // Order matters only for error reporting: if several views are
                                // absent, the earliest in this chain is the one named.
                                id = ViewIds.trialGroup;
                                FrameLayout trialGroup = (FrameLayout) b_2.a(rootView, id);
                                if (trialGroup != null) {
                                    id = ViewIds.purchaseButton;
                                    RedistButton purchaseButton = (RedistButton) b_2.a(rootView, id);
                                    if (purchaseButton != null) {
                                        id = ViewIds.scrollView;
                                        BottomFadingEdgeScrollView scrollView = (BottomFadingEdgeScrollView) b_2.a(rootView, id);
                                        if (scrollView != null) {
                                            id = ViewIds.discountText;
                                            TextView discountText = (TextView) b_2.a(rootView, id);
                                            if (discountText != null) {
                                                id = ViewIds.subtitleText;
                                                TextView subtitleText = (TextView) b_2.a(rootView, id);
                                                if (subtitleText != null) {
                                                    id = ViewIds.titleText;
                                                    TextView titleText = (TextView) b_2.a(rootView, id);
                                                    if (titleText != null) {
                                                        id = ViewIds.toolbar;
                                                        MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
                                                        if (toolbar != null) {
                                                            id = ViewIds.toolbarDivider;
                                                            View toolbarDivider = b_2.a(rootView, id);
                                                            if (toolbarDivider != null) {
                                                                id = ViewIds.trialText;
                                                                TrialText trialText = (TrialText) b_2.a(rootView, id);
                                                                if (trialText != null) {
                                                                    // Fifteenth and last required child; a layout
                                                                    // without the notice text cannot be bound at all.
                                                                    id = ViewIds.noticeText;
                                                                    TextView noticeText = (TextView) b_2.a(rootView, id);
                                                                    if (noticeText != null) {
                                                                        // Every argument here is non-null, which keeps the
                                                                        // @NonNull promise on all fields.
                                                                        return new FragmentSubscriptionNewBinding((ConstraintLayout) rootView, headerLayout, headerLayoutDivider, contentLayout, bannerImage, plansView, trialGroup, purchaseButton, scrollView, discountText, subtitleText, titleText, toolbar, toolbarDivider, trialText, noticeText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Shared exit for every failed check; because the checks are nested, one break covers
            // all fifteen conditions.
            break missingId;
        }
        // Converts the failing id to its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // An absent view is reported as NullPointerException, with the same type and message
        // format as the other bindings in this package.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
