/*
 * Binds the discount offer screen: a ConstraintLayout root with a header block (frame, divider,
 * title and subtitle), a content area with a banner image and a discount plan list, a purchase
 * button, a scroll view, discount, subtitle and title texts, and a toolbar with its own divider.
 * bind gets the view for each of the fourteen ids in the order the constructor takes them, each
 * step nested inside the previous null check, so the first absent view ends the chain. An absent
 * view raises a NullPointerException naming its resource; otherwise the root is cast to
 * ConstraintLayout and every view goes into a public final field.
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
import com.zenrolio.foundation.android.userinteraction.subscription.component.DiscountPlansView;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSubscriptionDiscountBinding implements a_2 {

    /**
     * The root keeps the ConstraintLayout type, so getRoot can return it without a cast.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Two pairs of text fields exist: headerTitleText and headerSubtitleText in the header, and
     * titleText and subtitleText in the content, each pair read from different ids.
     */
    @NonNull
    public final FrameLayout headerLayout;

    /**
     * Both divider fields are plain Views: headerLayoutDivider under the header and toolbarDivider
     * under the toolbar.
     */
    @NonNull
    public final View headerLayoutDivider;

    @NonNull
    public final TextView headerTitleText;

    @NonNull
    public final TextView headerSubtitleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final DiscountPlansView plansView;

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
     * Parameter order matches both the field declaration order and the order of checks in bind, so
     * the final constructor call passes views in the sequence they were found.
     */
    public FragmentSubscriptionDiscountBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout headerLayout,
            @NonNull View headerLayoutDivider,
            @NonNull TextView headerTitleText,
            @NonNull TextView headerSubtitleText,
            @NonNull LinearLayout contentLayout,
            @NonNull ImageView bannerImage,
            @NonNull DiscountPlansView plansView,
            @NonNull RedistButton purchaseButton,
            @NonNull BottomFadingEdgeScrollView scrollView,
            @NonNull TextView discountText,
            @NonNull TextView subtitleText,
            @NonNull TextView titleText,
            @NonNull MaterialToolbar toolbar,
            @NonNull View toolbarDivider) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerLayoutDivider = headerLayoutDivider;
        this.headerTitleText = headerTitleText;
        this.headerSubtitleText = headerSubtitleText;
        this.contentLayout = contentLayout;
        this.bannerImage = bannerImage;
        this.plansView = plansView;
        this.purchaseButton = purchaseButton;
        this.scrollView = scrollView;
        this.discountText = discountText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
    }

    /**
     * getRoot narrows the return type to ConstraintLayout, giving callers the layout's concrete
     * root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a ConstraintLayout root; the cast comes last, so a wrong root type surfaces as
     * ClassCastException only after every child was found.
     */
    @NonNull
    public static FragmentSubscriptionDiscountBinding bind(@NonNull View rootView) {
        // id is overwritten before each call and read after the labeled block, which is why it is
        // declared outside it. Example: if the first nine checks pass and discountText is absent,
        // control leaves with id equal to ViewIds.discountText and the message names that
        // resource.
        int id;
        missingId:
        {
            id = ViewIds.headerLayout;
            FrameLayout headerLayout = (FrameLayout) b_2.a(rootView, id);
            if (headerLayout != null) {
                // The header divider uses ViewIds.headerDivider, the same id the choose-plan
                // binding uses for its divider.
                id = ViewIds.headerDivider;
                View headerLayoutDivider = b_2.a(rootView, id);
                if (headerLayoutDivider != null) {
                    id = ViewIds.headerTitleText;
                    TextView headerTitleText = (TextView) b_2.a(rootView, id);
                    if (headerTitleText != null) {
                        id = ViewIds.headerSubtitleText;
                        TextView headerSubtitleText = (TextView) b_2.a(rootView, id);
                        if (headerSubtitleText != null) {
                            id = ViewIds.contentLayout;
                            LinearLayout contentLayout = (LinearLayout) b_2.a(rootView, id);
                            if (contentLayout != null) {
                                id = ViewIds.bannerImage;
                                ImageView bannerImage = (ImageView) b_2.a(rootView, id);
                                if (bannerImage != null) {
                                    id = ViewIds.plansView;
                                    // The plan list must be a DiscountPlansView here; a view of
                                    // another class under this id fails the cast with
                                    // ClassCastException rather than the missing-view error.
                                    DiscountPlansView plansView = (DiscountPlansView) b_2.a(rootView, id);
                                    if (plansView != null) {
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
                                                                // Last check: reaching the return below means all
                                                                // fourteen ids gave non-null views.
                                                                id = ViewIds.toolbarDivider;
                                                                View toolbarDivider = b_2.a(rootView, id);
                                                                if (toolbarDivider != null) {
                                                                    return new FragmentSubscriptionDiscountBinding((ConstraintLayout) rootView, headerLayout, headerLayoutDivider, headerTitleText, headerSubtitleText, contentLayout, bannerImage, plansView, purchaseButton, scrollView, discountText, subtitleText, titleText, toolbar, toolbarDivider);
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
            // Runs only when some check above failed, sending control to the shared error path.
            break missingId;
        }
        // Gets the resource name of whichever id failed, so the thrown message names the layout
        // entry that has to be restored.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
