/*
 * Holds typed references to the views of the app-open cross-promo layout, so callers reach them as
 * fields instead of repeating lookups. inflate loads the layout and passes the root to bind, which
 * looks up each child by ID and builds the binding only when every required view is present. The
 * root must be an AppOpenCrossPromoRootContainer, which getRoot returns, and
 * crossPromoFeaturesView is the one field that can be null.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.crosspromo.appopen.R;
import com.zenrolio.foundation.advertising.crosspromo.appopen.view.AppOpenCrossPromoRootContainer;
import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewFinder;

public final class AppOpenCrossPromoActivityBinding implements ViewBindingType {
    public final TextView advertisementTextView;
    public final ShapeableImageView appIcon;
    public final TextView appName;
    public final FrameLayout continueContainer;
    public final LinearLayout continueLayout;
    public final TextView continueToApp;
    public final LinearLayout crossPromoFeatures;
    public final ScrollView crossPromoFeaturesView;
    public final RedistButton installButton;
    public final ProgressBar progressIndicator;
    /**
     * Set from the view passed to bind, cast to the container type; it is reachable only through
     * getRoot.
     */
    private final AppOpenCrossPromoRootContainer rootView;
    public final LinearLayout removeAds;
    public final TextView removeAdsText;
    public final ImageView thisAppIcon;
    public final TextView thisAppName;

    private AppOpenCrossPromoActivityBinding(AppOpenCrossPromoRootContainer rootView, TextView advertisementTextView, ShapeableImageView appIcon, TextView appName, FrameLayout continueContainer, LinearLayout continueLayout, TextView continueToApp, LinearLayout crossPromoFeatures, ScrollView crossPromoFeaturesView, RedistButton installButton, ProgressBar progressIndicator, LinearLayout removeAds, TextView removeAdsText, ImageView thisAppIcon, TextView thisAppName) {
        this.rootView = rootView;
        this.advertisementTextView = advertisementTextView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.continueContainer = continueContainer;
        this.continueLayout = continueLayout;
        this.continueToApp = continueToApp;
        this.crossPromoFeatures = crossPromoFeatures;
        this.crossPromoFeaturesView = crossPromoFeaturesView;
        this.installButton = installButton;
        this.progressIndicator = progressIndicator;
        this.removeAds = removeAds;
        this.removeAdsText = removeAdsText;
        this.thisAppIcon = thisAppIcon;
        this.thisAppName = thisAppName;
    }

    /**
     * Lookups run in a fixed order and stop at the first missing view. id always holds the last ID
     * tried, so the error names exactly the view that was absent.
     */
    public static AppOpenCrossPromoActivityBinding bind(View view) {
        int id = R.id.advertisement_text_view;
        TextView advertisementTextView = (TextView) ViewFinder.findChildViewById(id, view);
        if (advertisementTextView != null) {
            id = R.id.app_icon;
            ShapeableImageView appIcon = (ShapeableImageView) ViewFinder.findChildViewById(id, view);
            if (appIcon != null) {
                id = R.id.app_name;
                TextView appName = (TextView) ViewFinder.findChildViewById(id, view);
                if (appName != null) {
                    id = R.id.continue_container;
                    FrameLayout continueContainer = (FrameLayout) ViewFinder.findChildViewById(id, view);
                    if (continueContainer != null) {
                        id = R.id.continue_layout;
                        LinearLayout continueLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
                        if (continueLayout != null) {
                            id = R.id.continue_to_app;
                            TextView continueToApp = (TextView) ViewFinder.findChildViewById(id, view);
                            if (continueToApp != null) {
                                id = R.id.cross_promo_features;
                                LinearLayout crossPromoFeatures = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                if (crossPromoFeatures != null) {
                                    // Optional view, may be absent in some layout variants
                                    ScrollView crossPromoFeaturesView = (ScrollView) ViewFinder.findChildViewById(R.id.cross_promo_features_view, view);
                                    // The optional lookup does not update id, so a later failure
                                    // never reports cross_promo_features_view as missing.
                                    id = R.id.install_button;
                                    RedistButton installButton = (RedistButton) ViewFinder.findChildViewById(id, view);
                                    if (installButton != null) {
                                        id = R.id.progress_indicator;
                                        ProgressBar progressIndicator = (ProgressBar) ViewFinder.findChildViewById(id, view);
                                        if (progressIndicator != null) {
                                            id = R.id.remove_ads;
                                            LinearLayout removeAds = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                            if (removeAds != null) {
                                                id = R.id.remove_ads_text;
                                                TextView removeAdsText = (TextView) ViewFinder.findChildViewById(id, view);
                                                if (removeAdsText != null) {
                                                    id = R.id.this_app_icon;
                                                    ImageView thisAppIcon = (ImageView) ViewFinder.findChildViewById(id, view);
                                                    if (thisAppIcon != null) {
                                                        id = R.id.this_app_name;
                                                        TextView thisAppName = (TextView) ViewFinder.findChildViewById(id, view);
                                                        if (thisAppName != null) {
                                                            // The bound view itself is cast to
                                                            // AppOpenCrossPromoRootContainer, so a layout with a
                                                            // different root type fails this cast.
                                                            return new AppOpenCrossPromoActivityBinding((AppOpenCrossPromoRootContainer) view, advertisementTextView, appIcon, appName, continueContainer, continueLayout, continueToApp, crossPromoFeatures, crossPromoFeaturesView, installButton, progressIndicator, removeAds, removeAdsText, thisAppIcon, thisAppName);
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
        // Reached when any required lookup returned null; getResourceName turns the integer ID
        // into its resource name for the message.
        NullCastHelper.throwError("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    public static AppOpenCrossPromoActivityBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's layout params are not resolved against a container and
        // nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    public static AppOpenCrossPromoActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent build the root's layout
        // params, while attaching is done separately below. viewGroup must be non-null when
        // attachToParent is true.
        View root = layoutInflater.inflate(R.layout.app_open_cross_promo_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs whether or not the root was attached, so a missing view fails after the root
        // may already have been added to the parent.
        return bind(root);
    }

    @Override
    public AppOpenCrossPromoRootContainer getRoot() {
        return this.rootView;
    }
}
