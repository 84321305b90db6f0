/*
 * Binds one feature row: checks that feature_icon and feature_text exist and keeps only the text
 * view.
 */
package com.zenrolio.foundation.android.userinteraction.congratulations.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ItemCongratulationsFeatureBinding implements ViewBindingType {
    public final TextView featureText;

    public ItemCongratulationsFeatureBinding(TextView featureText) {
        this.featureText = featureText;
    }

    public static ItemCongratulationsFeatureBinding bind(View view) {
        int id = R.id.feature_icon;
        // The icon is required but not stored; if it is missing, id still names it.
        if (((ImageView) ViewUtils.findChildViewById(R.id.feature_icon, view)) != null) {
            id = R.id.feature_text;
            TextView featureText = (TextView) ViewUtils.findChildViewById(R.id.feature_text, view);
            if (featureText != null) {
                // This cast is unused, but it still throws ClassCastException if the row root is
                // not a LinearLayout.
                LinearLayout root = (LinearLayout) view;
                return new ItemCongratulationsFeatureBinding(featureText);
            }
        }
        // The message names the id held in the id variable, which is the first missing view.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
