/*
 * Holds references to the views of one feature row: a ConstraintLayout root with a title, icon,
 * container, value text and description. bind looks up each child by ID inside the given root and
 * passes them to the constructor, which only stores them. The first missing child ends the lookup
 * with a NullPointerException that names its resource. getRoot gives back the row's root view.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

import com.lbrc.PeriodCalendar.R;

public final class ItemPromotionFeaturesFeatureBinding implements ViewBindingType {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView descriptionView;

    /**
     * Parameters come in title, icon, container, value, description order, unlike the field order,
     * so direct callers must follow the signature, not the declarations.
     */
    public ItemPromotionFeaturesFeatureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull LinearLayout container, @NonNull TextView valueView, @NonNull TextView descriptionView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.container = container;
        this.valueView = valueView;
        this.descriptionView = descriptionView;
    }

    @NonNull
    public static ItemPromotionFeaturesFeatureBinding bind(@NonNull View view) {
        // Lookups run in order title, icon, container, value, description, and stop at the first
        // absent child, whose ID the id variable keeps for the error.
        int id = R.id.title;
        TextView titleView = (TextView) ViewUtils.findChildViewById(id, view);
        if (titleView != null) {
            id = R.id.icon;
            ImageView iconView = (ImageView) ViewUtils.findChildViewById(id, view);
            if (iconView != null) {
                id = R.id.container;
                // Each cast assumes the layout's view type at that ID; a mismatch throws
                // ClassCastException rather than the missing-view error.
                LinearLayout container = (LinearLayout) ViewUtils.findChildViewById(id, view);
                if (container != null) {
                    id = R.id.value;
                    TextView valueView = (TextView) ViewUtils.findChildViewById(id, view);
                    if (valueView != null) {
                        id = R.id.description;
                        TextView descriptionView = (TextView) ViewUtils.findChildViewById(id, view);
                        if (descriptionView != null) {
                            return new ItemPromotionFeaturesFeatureBinding((ConstraintLayout) view, titleView, iconView, container, valueView, descriptionView);
                        }
                    }
                }
            }
        }
        // getResourceName renders the numeric ID as a package:type/entry name. If title, icon and
        // container exist but value does not, id still holds R.id.value and the message names that
        // entry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
