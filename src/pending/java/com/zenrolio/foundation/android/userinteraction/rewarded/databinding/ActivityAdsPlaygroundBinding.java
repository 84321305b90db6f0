package com.zenrolio.foundation.android.userinteraction.rewarded.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import nl.dionsegijn.konfetti.KonfettiView;

import adsresources.ViewIds;

import viewbinding.BindingViewFinder;
import viewbinding.RootedBinding;

/**
 * Holds the layout's required views under a ConstraintLayout root. Every field is non-null once
 * constructed.
 */
public final class ActivityAdsPlaygroundBinding implements RootedBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final ImageView primaryImage;
    public final ImageView secondaryImage;
    public final KonfettiView konfettiView;
    public final FrameLayout overlayFrame;

    private ActivityAdsPlaygroundBinding(
            ConstraintLayout rootView,
            FrameLayout adContainer,
            ImageView primaryImage,
            ImageView secondaryImage,
            KonfettiView konfettiView,
            FrameLayout overlayFrame) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.konfettiView = konfettiView;
        this.overlayFrame = overlayFrame;
    }

    /**
     * Looks the views up in a fixed order and stops at the first one not found. The root is cast
     * to ConstraintLayout only after all views are found, and a root of another type fails with
     * ClassCastException.
     */
    public static ActivityAdsPlaygroundBinding bind(View rootView) {
        int id;
        id = ViewIds.adContainer;
        FrameLayout adContainer = BindingViewFinder.findChildViewById(rootView, id);
        if (adContainer != null) {
            id = ViewIds.primaryImage;
            ImageView primaryImage = BindingViewFinder.findChildViewById(rootView, id);
            if (primaryImage != null) {
                id = ViewIds.secondaryImage;
                ImageView secondaryImage = BindingViewFinder.findChildViewById(rootView, id);
                if (secondaryImage != null) {
                    id = ViewIds.konfettiView;
                    KonfettiView konfettiView = BindingViewFinder.findChildViewById(rootView, id);
                    if (konfettiView != null) {
                        id = ViewIds.overlayFrame;
                        FrameLayout overlayFrame = BindingViewFinder.findChildViewById(rootView, id);
                        if (overlayFrame != null) {
                            return new ActivityAdsPlaygroundBinding(
                                    (ConstraintLayout) rootView,
                                    adContainer,
                                    primaryImage,
                                    secondaryImage,
                                    konfettiView,
                                    overlayFrame);
                        }
                    }
                }
            }
        }
        // id still holds the ID of the first view not found, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
