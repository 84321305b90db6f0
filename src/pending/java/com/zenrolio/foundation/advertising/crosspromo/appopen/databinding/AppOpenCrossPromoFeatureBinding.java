/*
 * Binding for a layout whose root is itself an AccurateWidthTextView, so there are no child
 * lookups and bind only checks for null and casts. inflate loads the feature layout, optionally
 * attaches it to a parent, and binds the root.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.crosspromo.appopen.R;
import com.zenrolio.foundation.android.view.AccurateWidthTextView;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;

public final class AppOpenCrossPromoFeatureBinding implements ViewBindingType {
    private final AccurateWidthTextView rootView;

    private AppOpenCrossPromoFeatureBinding(AccurateWidthTextView rootView) {
        this.rootView = rootView;
    }

    public static AppOpenCrossPromoFeatureBinding bind(View view) {
        if (view != null) {
            // The cast fails if the given view is not an AccurateWidthTextView.
            return new AppOpenCrossPromoFeatureBinding((AccurateWidthTextView) view);
        }
        NullCastHelper.throwError("rootView");
        return null;
    }

    public static AppOpenCrossPromoFeatureBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static AppOpenCrossPromoFeatureBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // As with the activity binding, the parent only supplies layout params here, and attaching
        // is done by addView when asked.
        View root = layoutInflater.inflate(R.layout.app_open_cross_promo_feature, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public AccurateWidthTextView getRoot() {
        return this.rootView;
    }
}
