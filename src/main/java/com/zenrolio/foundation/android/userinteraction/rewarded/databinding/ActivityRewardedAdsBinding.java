/*
 * Holds typed references to the views of one inflated layout. The static bind method takes the
 * inflated root, looks up thirteen child views by resource ID in a fixed order and passes them,
 * with the root cast to FrameLayout, to the private constructor, which stores each in a final
 * field. Callers get the root back through getRoot. If any view is missing, bind throws instead of
 * returning a partly filled binding, so every public field of a built instance is non-null.
 */
package com.zenrolio.foundation.android.userinteraction.rewarded.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolio.foundation.android.userinteraction.component.RoundedButtonRedist;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityRewardedAdsBinding implements ViewBindingType {
    public final FrameLayout containerLayout;
    public final ConstraintLayout contentLayout;
    public final TextView descriptionText;
    public final Guideline guidelineBottom;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;

    public final Guideline guidelineTop;
    public final ImageView iconImage;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    /**
     * Kept private so the root can only be read through getRoot, which the ViewBindingType
     * contract exposes.
     */
    private final FrameLayout rootView;
    public final RoundedButtonRedist redistButton;
    public final LottieAnimationView animationView;
    public final TextView titleText;

    /**
     * The parameter order follows the lookup order in bind, not the field order above; a view
     * added to the layout must be added in both places in the same position.
     */
    private ActivityRewardedAdsBinding(FrameLayout rootView, RoundedButtonRedist redistButton, ImageView imageView, ConstraintLayout contentLayout, RecyclerView recyclerView, FrameLayout containerLayout, ImageView iconImage, LottieAnimationView animationView, TextView titleText, TextView descriptionText, Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd, Guideline guidelineBottom) {
        this.rootView = rootView;
        this.redistButton = redistButton;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
        this.iconImage = iconImage;
        this.animationView = animationView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one missing; id always
     * holds the ID of the view last looked up.
     */
    public static ActivityRewardedAdsBinding bind(View view) {
        // Each lookup searches only below the given view, and id is reassigned before each one so
        // that the exception at the end names the view that was missing.
        int id = R.id.redistButton;
        RoundedButtonRedist redistButton = (RoundedButtonRedist) ViewUtils.findChildViewById(id, view);
        if (redistButton != null) {
            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewUtils.findChildViewById(id, view);
            if (imageView != null) {
                id = R.id.contentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewUtils.findChildViewById(id, view);
                if (contentLayout != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(id, view);
                    if (recyclerView != null) {
                        id = R.id.containerLayout;
                        FrameLayout containerLayout = (FrameLayout) ViewUtils.findChildViewById(id, view);
                        if (containerLayout != null) {
                            id = R.id.iconImage;
                            ImageView iconImage = (ImageView) ViewUtils.findChildViewById(id, view);
                            if (iconImage != null) {
                                id = R.id.animationView;
                                LottieAnimationView animationView = (LottieAnimationView) ViewUtils.findChildViewById(id, view);
                                if (animationView != null) {
                                    id = R.id.titleText;
                                    TextView titleText = (TextView) ViewUtils.findChildViewById(id, view);
                                    if (titleText != null) {
                                        id = R.id.descriptionText;
                                        TextView descriptionText = (TextView) ViewUtils.findChildViewById(id, view);
                                        if (descriptionText != null) {
                                            id = R.id.guidelineStart;
                                            Guideline guidelineStart = (Guideline) ViewUtils.findChildViewById(id, view);
                                            if (guidelineStart != null) {
                                                id = R.id.guidelineTop;
                                                Guideline guidelineTop = (Guideline) ViewUtils.findChildViewById(id, view);
                                                if (guidelineTop != null) {
                                                    id = R.id.guidelineEnd;
                                                    Guideline guidelineEnd = (Guideline) ViewUtils.findChildViewById(id, view);
                                                    if (guidelineEnd != null) {
                                                        id = R.id.guidelineBottom;
                                                        Guideline guidelineBottom = (Guideline) ViewUtils.findChildViewById(id, view);
                                                        if (guidelineBottom != null) {
                                                            // The root itself is cast to FrameLayout, so binding
                                                            // any other root type fails with a
                                                            // ClassCastException even when all children are
                                                            // found.
                                                            return new ActivityRewardedAdsBinding((FrameLayout) view, redistButton, imageView, contentLayout, recyclerView, containerLayout, iconImage, animationView, titleText, descriptionText, guidelineStart, guidelineTop, guidelineEnd, guidelineBottom);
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
        // Reached from any failed lookup; getResourceName turns the stored id into the resource's
        // full name, for example the name for guidelineTop when only that guideline is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the view that was passed to bind, not any of the looked-up children.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
