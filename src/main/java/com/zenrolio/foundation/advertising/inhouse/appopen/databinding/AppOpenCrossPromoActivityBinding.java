/*
 * Gives typed access to the views of the app_open_cross_promo_activity layout through public final
 * fields set once in the private constructor. The inflate methods turn the layout into views and
 * pass the root to bind. bind looks up each child by resource ID in a fixed order and builds the
 * binding only when every required view is present. On the first missing view it throws a
 * NullPointerException naming that view's resource, and crossPromoFeaturesView is the one lookup
 * allowed to come back null. The root itself must be an AppOpenCrossPromoRootContainer, because
 * bind casts it to that type.
 */
package com.zenrolio.foundation.advertising.inhouse.appopen.databinding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.advertising.inhouse.appopen.view.AppOpenCrossPromoRootContainer;
import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.imageview.ShapeableImageView;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

@SuppressWarnings("unused")
public final class AppOpenCrossPromoActivityBinding implements ViewBindingType {
    /**
     * The layout root, kept private and exposed through getRoot; its type comes from the cast in
     * bind.
     */
    @NonNull
    private final AppOpenCrossPromoRootContainer rootView;

    @NonNull
    public final TextView advertisementTextView;

    @NonNull
    public final ShapeableImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final FrameLayout continueContainer;

    @NonNull
    public final LinearLayout continueLayout;

    @NonNull
    public final TextView continueToApp;

    @NonNull
    public final LinearLayout crossPromoFeatures;

    public final ScrollView crossPromoFeaturesView;

    @NonNull
    public final RedistButton installButton;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final LinearLayout removeAds;

    @NonNull
    public final TextView removeAdsText;

    @NonNull
    public final ImageView thisAppIcon;

    @NonNull
    public final TextView thisAppName;

    /**
     * Private, so instances come only from bind, after each required view has been found.
     */
    private AppOpenCrossPromoActivityBinding(@NonNull AppOpenCrossPromoRootContainer rootView,
                                             @NonNull TextView advertisementTextView, @NonNull ShapeableImageView appIcon, @NonNull TextView appName,
                                             @NonNull FrameLayout continueContainer, @NonNull LinearLayout continueLayout, @NonNull TextView continueToApp,
                                             @NonNull LinearLayout crossPromoFeatures, ScrollView crossPromoFeaturesView, @NonNull RedistButton installButton,
                                             @NonNull ProgressBar progressIndicator, @NonNull LinearLayout removeAds, @NonNull TextView removeAdsText,
                                             @NonNull ImageView thisAppIcon, @NonNull TextView thisAppName) {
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

    @NonNull
    public AppOpenCrossPromoRootContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static AppOpenCrossPromoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment. With no parent, LayoutInflater has no
        // container to build layout params from, so the root's own layout_ attributes are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppOpenCrossPromoActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching, because LayoutInflater
        // returns the parent rather than the inflated view when it attaches. Adding the view by
        // hand keeps root pointing at the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.app_open_cross_promo_activity, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppOpenCrossPromoActivityBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when a check fails the nested ifs
        // fall through to the throw below with the failing ID still set.
        int id;
        id = R.id.advertisement_text_view;
        TextView advertisementTextView = (TextView) ViewUtils.findChildViewById(id, rootView);
        if (advertisementTextView != null) {
            id = R.id.app_icon;
            ShapeableImageView appIcon = (ShapeableImageView) ViewUtils.findChildViewById(id, rootView);
            if (appIcon != null) {
                id = R.id.app_name;
                TextView appName = (TextView) ViewUtils.findChildViewById(id, rootView);
                if (appName != null) {
                    id = R.id.continue_container;
                    FrameLayout continueContainer = (FrameLayout) ViewUtils.findChildViewById(id, rootView);
                    if (continueContainer != null) {
                        id = R.id.continue_layout;
                        LinearLayout continueLayout = (LinearLayout) ViewUtils.findChildViewById(id, rootView);
                        if (continueLayout != null) {
                            id = R.id.continue_to_app;
                            TextView continueToApp = (TextView) ViewUtils.findChildViewById(id, rootView);
                            if (continueToApp != null) {
                                id = R.id.cross_promo_features;
                                LinearLayout crossPromoFeatures = (LinearLayout) ViewUtils.findChildViewById(id, rootView);
                                if (crossPromoFeatures != null) {
                                    // Optional view, may be absent in some layout variants
                                    ScrollView crossPromoFeaturesView = (ScrollView) ViewUtils.findChildViewById(R.id.cross_promo_features_view, rootView);
                                    id = R.id.install_button;
                                    RedistButton installButton = (RedistButton) ViewUtils.findChildViewById(id, rootView);
                                    if (installButton != null) {
                                        id = R.id.progress_indicator;
                                        ProgressBar progressIndicator = (ProgressBar) ViewUtils.findChildViewById(id, rootView);
                                        if (progressIndicator != null) {
                                            id = R.id.remove_ads;
                                            LinearLayout removeAds = (LinearLayout) ViewUtils.findChildViewById(id, rootView);
                                            if (removeAds != null) {
                                                id = R.id.remove_ads_text;
                                                TextView removeAdsText = (TextView) ViewUtils.findChildViewById(id, rootView);
                                                if (removeAdsText != null) {
                                                    id = R.id.this_app_icon;
                                                    ImageView thisAppIcon = (ImageView) ViewUtils.findChildViewById(id, rootView);
                                                    if (thisAppIcon != null) {
                                                        id = R.id.this_app_name;
                                                        TextView thisAppName = (TextView) ViewUtils.findChildViewById(id, rootView);
                                                        if (thisAppName != null) {
                                                            // Reached only when every required lookup succeeded;
                                                            // the cast throws ClassCastException if the inflated
                                                            // root is some other view type.
                                                            return new AppOpenCrossPromoActivityBinding((AppOpenCrossPromoRootContainer) rootView,
                                                                    advertisementTextView, appIcon, appName, continueContainer, continueLayout,
                                                                    continueToApp, crossPromoFeatures, crossPromoFeaturesView, installButton,
                                                                    progressIndicator, removeAds, removeAdsText, thisAppIcon, thisAppName);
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
        // Example: if continue_layout is the first view not found, id is R.id.continue_layout.
        // getResourceName then yields a name of the form package:id/continue_layout, which ends
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
