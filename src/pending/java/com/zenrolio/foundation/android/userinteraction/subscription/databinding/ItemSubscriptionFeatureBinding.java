/*
 * Binds one feature row: a LinearLayout root with an icon image and a label text, both required.
 * bind checks the icon id and then the label id; if either result is null it throws a
 * NullPointerException naming that id's resource. A missing icon is therefore reported even when
 * the label is missing too.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemSubscriptionFeatureBinding implements a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    public ItemSubscriptionFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionFeatureBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so the error path after the block names the view that
        // failed.
        int id;
        missingId:
        {
            id = ViewIds.iconImage;
            ImageView iconImage = (ImageView) b_2.a(rootView, id);
            if (iconImage != null) {
                id = ViewIds.labelText;
                TextView labelText = (TextView) b_2.a(rootView, id);
                if (labelText != null) {
                    // The root is cast to LinearLayout only here, after both children were found.
                    return new ItemSubscriptionFeatureBinding((LinearLayout) rootView, iconImage, labelText);
                }
            }
            break missingId;
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
