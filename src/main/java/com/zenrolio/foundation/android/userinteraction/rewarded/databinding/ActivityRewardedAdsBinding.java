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

/**
 * Holds references to the views of the rewarded ads activity layout; every field is required and
 * non-null once bind returns.
 */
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
    private final FrameLayout rootView;
    public final RoundedButtonRedist redistButton;
    public final LottieAnimationView animationView;
    public final TextView titleText;

    private ActivityRewardedAdsBinding(FrameLayout frameLayout, RoundedButtonRedist redistButton, ImageView imageView, ConstraintLayout constraintLayout, RecyclerView recyclerView, FrameLayout frameLayout2, ImageView imageView2, LottieAnimationView animationView, TextView titleText, TextView descriptionText, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4) {
        rootView = frameLayout;
        this.redistButton = redistButton;
        this.imageView = imageView;
        contentLayout = constraintLayout;
        this.recyclerView = recyclerView;
        containerLayout = frameLayout2;
        iconImage = imageView2;
        this.animationView = animationView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        guidelineStart = guideline;
        guidelineTop = guideline2;
        guidelineEnd = guideline3;
        guidelineBottom = guideline4;
    }

    /**
     * Looks up each required view in a fixed order and stops at the first one missing; id always
     * holds the ID of the view last looked up.
     */
    public static ActivityRewardedAdsBinding bind(View view) {
        int id = R.id.redistButton;
        RoundedButtonRedist roundedButtonRedist = (RoundedButtonRedist) ViewUtils.findChildViewById(id, view);
        if (roundedButtonRedist != null) {
            id = R.id.imageView;
            ImageView imageView = (ImageView) ViewUtils.findChildViewById(id, view);
            if (imageView != null) {
                id = R.id.contentLayout;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewUtils.findChildViewById(id, view);
                if (constraintLayout != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(id, view);
                    if (recyclerView != null) {
                        id = R.id.containerLayout;
                        FrameLayout frameLayout = (FrameLayout) ViewUtils.findChildViewById(id, view);
                        if (frameLayout != null) {
                            id = R.id.iconImage;
                            ImageView imageView2 = (ImageView) ViewUtils.findChildViewById(id, view);
                            if (imageView2 != null) {
                                id = R.id.animationView;
                                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewUtils.findChildViewById(id, view);
                                if (lottieAnimationView != null) {
                                    id = R.id.titleText;
                                    TextView textView = (TextView) ViewUtils.findChildViewById(id, view);
                                    if (textView != null) {
                                        id = R.id.descriptionText;
                                        TextView textView2 = (TextView) ViewUtils.findChildViewById(id, view);
                                        if (textView2 != null) {
                                            id = R.id.guidelineStart;
                                            Guideline guideline = (Guideline) ViewUtils.findChildViewById(id, view);
                                            if (guideline != null) {
                                                id = R.id.guidelineTop;
                                                Guideline guideline2 = (Guideline) ViewUtils.findChildViewById(id, view);
                                                if (guideline2 != null) {
                                                    id = R.id.guidelineEnd;
                                                    Guideline guideline3 = (Guideline) ViewUtils.findChildViewById(id, view);
                                                    if (guideline3 != null) {
                                                        id = R.id.guidelineBottom;
                                                        Guideline guideline4 = (Guideline) ViewUtils.findChildViewById(id, view);
                                                        if (guideline4 != null) {
                                                            // The root passed in must itself be a FrameLayout,
                                                            // otherwise this cast throws ClassCastException.
                                                            return new ActivityRewardedAdsBinding((FrameLayout) view, roundedButtonRedist, imageView, constraintLayout, recyclerView, frameLayout, imageView2, lottieAnimationView, textView, textView2, guideline, guideline2, guideline3, guideline4);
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
        // Reached only when a lookup returned null; the message names the resource of that first
        // missing view, which helps when a layout variant lacks one of these IDs.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the view given to bind, not a child looked up by ID.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
