/*
 * Wraps an already inflated feature row, a RelativeLayout holding an icon and two text views, so
 * callers reach those children through typed fields instead of repeated lookups. The static bind
 * method is the way in: it finds each child by id and hands them all to the constructor. getRoot
 * gives back the same root that was passed to bind.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;

public final class ItemSubscriptionNewFeatureBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView featureTitle;

    @NonNull
    public final TextView featureSubtitle;

    @NonNull
    public final RelativeLayout rootView;

    public ItemSubscriptionNewFeatureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
                                             @NonNull TextView featureTitle, @NonNull TextView featureSubtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.featureTitle = featureTitle;
        this.featureSubtitle = featureSubtitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSubscriptionNewFeatureBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup so that, when a child is missing, it still holds the id
        // that failed and the exception names that view.
        int id;
        id = R.id.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.featureTitle;
            TextView featureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (featureTitle != null) {
                id = R.id.featureSubtitle;
                TextView featureSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (featureSubtitle != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another type fails here with ClassCastException rather than the missing-view
                    // error.
                    return new ItemSubscriptionNewFeatureBinding((RelativeLayout) rootView, icon, featureTitle,
                            featureSubtitle);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
