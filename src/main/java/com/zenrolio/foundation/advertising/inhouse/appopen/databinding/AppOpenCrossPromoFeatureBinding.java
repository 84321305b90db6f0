/*
 * Wraps the app_open_cross_promo_feature layout, whose root is a single AccurateWidthTextView with
 * no child views to look up. inflate creates that view and hands it to bind, and it attaches to a
 * parent only by hand, as the activity binding does.
 */
package com.zenrolio.foundation.advertising.inhouse.appopen.databinding;

import unnamed.ViewBindingType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.view.AccurateWidthTextView;

@SuppressWarnings("unused")
public final class AppOpenCrossPromoFeatureBinding implements ViewBindingType {
    @NonNull
    private final AccurateWidthTextView rootView;

    private AppOpenCrossPromoFeatureBinding(@NonNull AccurateWidthTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public AccurateWidthTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppOpenCrossPromoFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppOpenCrossPromoFeatureBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_open_cross_promo_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppOpenCrossPromoFeatureBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so null is rejected here explicitly, since no
        // child lookup runs that would otherwise fail on it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the view given is not an AccurateWidthTextView.
        return new AppOpenCrossPromoFeatureBinding((AccurateWidthTextView) rootView);
    }
}
