/*
 * Binds the purchase screen layout. It exposes the close button and its container, the feature
 * list, the clipped image, the landscape content, the price and the purchase button. bind checks
 * the required views in order and stops at the first missing one. features and land_main_content
 * are looked up without any check, so those two fields may be null while the rest are non-null.
 * title is required but not kept.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.purchase.ImageClipper;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityPurchaseBinding implements ViewBindingType {
    public final ImageView closeButton;
    public final FrameLayout closeButtonContainer;
    /**
     * May be null, because bind never checks this lookup.
     */
    public final RecyclerView features;
    public final ImageClipper image;
    /**
     * May be null for the same reason, so readers must test it before use.
     */
    public final LinearLayout landMainContent;
    public final ConstraintLayout root;
    public final TextView price;
    public final RedistButton purchaseButton;

    public ActivityPurchaseBinding(ConstraintLayout root, ImageView closeButton, FrameLayout closeButtonContainer, RecyclerView features, ImageClipper image, LinearLayout landMainContent, TextView price, RedistButton purchaseButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.closeButtonContainer = closeButtonContainer;
        this.features = features;
        this.image = image;
        this.landMainContent = landMainContent;
        this.price = price;
        this.purchaseButton = purchaseButton;
    }

    public static ActivityPurchaseBinding bind(View view) {
        int id = R.id.close_button;
        ImageView closeButton = (ImageView) ViewUtils.findChildViewById(R.id.close_button, view);
        if (closeButton != null) {
            id = R.id.close_button_container;
            FrameLayout closeButtonContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.close_button_container, view);
            if (closeButtonContainer != null) {
                // No null check and no update of id, so a missing features list neither fails bind
                // nor shows in the error.
                RecyclerView features = (RecyclerView) ViewUtils.findChildViewById(R.id.features, view);
                id = R.id.image;
                ImageClipper image = (ImageClipper) ViewUtils.findChildViewById(R.id.image, view);
                if (image != null) {
                    LinearLayout landMainContent = (LinearLayout) ViewUtils.findChildViewById(R.id.land_main_content, view);
                    id = R.id.price;
                    TextView price = (TextView) ViewUtils.findChildViewById(R.id.price, view);
                    if (price != null) {
                        id = R.id.purchase_button;
                        RedistButton purchaseButton = (RedistButton) ViewUtils.findChildViewById(R.id.purchase_button, view);
                        if (purchaseButton != null) {
                            id = R.id.title;
                            // title only decides success; its view is not passed to the
                            // constructor.
                            if (((TextView) ViewUtils.findChildViewById(R.id.title, view)) != null) {
                                // The root must be a ConstraintLayout, or the cast throws
                                // ClassCastException.
                                return new ActivityPurchaseBinding((ConstraintLayout) view, closeButton, closeButtonContainer, features, image, landMainContent, price, purchaseButton);
                            }
                        }
                    }
                }
            }
        }
        // id is that of the last required lookup, e.g. R.id.price if price is absent; optional
        // lookups never change it. The return null follows only if throwMissingView returns.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
