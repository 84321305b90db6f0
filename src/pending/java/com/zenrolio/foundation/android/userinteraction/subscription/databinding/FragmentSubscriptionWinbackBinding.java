/*
 * Binds the win-back offer screen: a ConstraintLayout root with title, subtitle and price texts, a
 * features carousel, a discount plan list, a purchase button, a scroll view, discount and footer
 * texts, a toolbar and a ConstraintLayout Group. bind gets the view for each of the eleven ids in
 * a fixed order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id. Several fields share
 * names with fields in other bindings but are read from win-back-specific ids.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.component.BottomFadingEdgeScrollView;
import com.zenrolio.foundation.android.userinteraction.subscription.component.DiscountPlansView;
import com.zenrolio.foundation.android.userinteraction.subscription.view.WinBackFeaturesCarousel;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSubscriptionWinbackBinding implements a_2 {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Read from ViewIds.winbackTitleText rather than ViewIds.titleText; the subtitle and discount
     * text likewise use winback ids.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    /**
     * The carousel must be a WinBackFeaturesCarousel; any other view under its id fails the cast.
     */
    @NonNull
    public final WinBackFeaturesCarousel featuresCarousel;

    @NonNull
    public final DiscountPlansView plansView;

    @NonNull
    public final RedistButton purchaseButton;

    @NonNull
    public final BottomFadingEdgeScrollView scrollView;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * discountGroup is a ConstraintLayout Group, a helper that refers to other views by id; it is
     * required like any other child.
     */
    @NonNull
    public final Group discountGroup;

    /**
     * Constructor parameters, fields and checks all share one order, so the call in bind lines up
     * argument by argument.
     */
    public FragmentSubscriptionWinbackBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView priceText,
            @NonNull WinBackFeaturesCarousel featuresCarousel,
            @NonNull DiscountPlansView plansView,
            @NonNull RedistButton purchaseButton,
            @NonNull BottomFadingEdgeScrollView scrollView,
            @NonNull TextView discountText,
            @NonNull TextView footerText,
            @NonNull MaterialToolbar toolbar,
            @NonNull Group discountGroup) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.featuresCarousel = featuresCarousel;
        this.plansView = plansView;
        this.purchaseButton = purchaseButton;
        this.scrollView = scrollView;
        this.discountText = discountText;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.discountGroup = discountGroup;
    }

    /**
     * Returns the same root that bind cast and stored.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires the win-back layout's ConstraintLayout root; the cast happens only after all eleven
     * checks pass.
     */
    @NonNull
    public static FragmentSubscriptionWinbackBinding bind(@NonNull View rootView) {
        // id is assigned before every call and outlives the labeled block, so after a failure it
        // identifies the absent view. Example: if the carousel is absent, the first three checks
        // pass, id is ViewIds.featuresCarousel, and the message names that resource.
        int id;
        missingId:
        {
            id = ViewIds.winbackTitleText;
            TextView titleText = (TextView) b_2.a(rootView, id);
            if (titleText != null) {
                id = ViewIds.winbackSubtitleText;
                TextView subtitleText = (TextView) b_2.a(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.priceText;
                    TextView priceText = (TextView) b_2.a(rootView, id);
                    if (priceText != null) {
                        id = ViewIds.featuresCarousel;
                        WinBackFeaturesCarousel featuresCarousel = (WinBackFeaturesCarousel) b_2.a(rootView, id);
                        if (featuresCarousel != null) {
                            id = ViewIds.plansView;
                            // Same DiscountPlansView type as the discount screen, read from the
                            // shared plansView id.
                            DiscountPlansView plansView = (DiscountPlansView) b_2.a(rootView, id);
                            if (plansView != null) {
                                id = ViewIds.purchaseButton;
                                RedistButton purchaseButton = (RedistButton) b_2.a(rootView, id);
                                if (purchaseButton != null) {
                                    id = ViewIds.scrollView;
                                    BottomFadingEdgeScrollView scrollView = (BottomFadingEdgeScrollView) b_2.a(rootView, id);
                                    if (scrollView != null) {
                                        id = ViewIds.winbackDiscountText;
                                        TextView discountText = (TextView) b_2.a(rootView, id);
                                        if (discountText != null) {
                                            id = ViewIds.titleText;
                                            TextView footerText = (TextView) b_2.a(rootView, id);
                                            if (footerText != null) {
                                                id = ViewIds.toolbar;
                                                MaterialToolbar toolbar = (MaterialToolbar) b_2.a(rootView, id);
                                                if (toolbar != null) {
                                                    // The group is checked last; a layout lacking it
                                                    // fails even when every visible view is present.
                                                    id = ViewIds.discountGroup;
                                                    Group discountGroup = (Group) b_2.a(rootView, id);
                                                    if (discountGroup != null) {
                                                        return new FragmentSubscriptionWinbackBinding((ConstraintLayout) rootView, titleText, subtitleText, priceText, featuresCarousel, plansView, purchaseButton, scrollView, discountText, footerText, toolbar, discountGroup);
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
            // Taken only after a null result; skips the return so control reaches the error lines.
            break missingId;
        }
        // The resource name of the failing id becomes the suffix of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers see the same failure type as for the other
        // subscription bindings.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
