/*
 * Binds a ConstraintLayout-rooted screen's views to typed public fields: an ad container, two
 * images, a KonfettiView and an overlay frame. bind looks each one up by resource id under the
 * root and returns a binding only when all five are found; getRoot hands back the root view.
 */
package com.zenrolio.foundation.android.userinteraction.rewarded.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import nl.dionsegijn.konfetti.KonfettiView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityAdsPlaygroundBinding implements ViewBindingType {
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

    public static ActivityAdsPlaygroundBinding bind(View rootView) {
        // Tracks the id currently being looked up, so when a lookup returns null the nested checks
        // fall through with it still set, and the exception names that view.
        int id;
        id = R.id.adContainer;
        FrameLayout adContainer = (FrameLayout) ViewUtils.findChildViewById(id, rootView);
        if (adContainer != null) {
            id = R.id.primaryImage;
            ImageView primaryImage = (ImageView) ViewUtils.findChildViewById(id, rootView);
            if (primaryImage != null) {
                id = R.id.secondaryImage;
                ImageView secondaryImage = (ImageView) ViewUtils.findChildViewById(id, rootView);
                if (secondaryImage != null) {
                    id = R.id.konfettiView;
                    KonfettiView konfettiView = (KonfettiView) ViewUtils.findChildViewById(id, rootView);
                    if (konfettiView != null) {
                        id = R.id.overlayFrame;
                        FrameLayout overlayFrame = (FrameLayout) ViewUtils.findChildViewById(id, rootView);
                        if (overlayFrame != null) {
                            // The root itself is cast to ConstraintLayout; a root of another type
                            // fails here with a ClassCastException rather than the missing-view
                            // error.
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
        // Turns the numeric id into its resource name for the message; lookups stop at the first
        // missing view, so only that one is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
