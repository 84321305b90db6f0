/* Binds component_app_bar.xml: its root and the views the paywall uses; bind fails on the first one missing. */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ComponentAppBarBinding implements ViewBindingType {
    public final LinearLayout root;
    public final TextView title;
    public final FrameLayout closeButtonContainer;
    public final ImageView closeButton;

    /**
     * Private: instances come only from bind, which has checked every child, so no field is ever
     * null.
     */
    private ComponentAppBarBinding(LinearLayout root, TextView title, FrameLayout closeButtonContainer, ImageView closeButton) {
        this.root = root;
        this.title = title;
        this.closeButtonContainer = closeButtonContainer;
        this.closeButton = closeButton;
    }

    /**
     * Returns the same view passed to bind, already cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Finds title, then closeButtonContainer, then closeButton among the view's descendants, and
     * each null result goes to missing, which throws. Construction is therefore reached only with
     * all three found. The casts are unchecked, so a root that is not a LinearLayout, or a child
     * of the wrong type, throws ClassCastException.
     */
    public static ComponentAppBarBinding bind(View view) {
        TextView title = (TextView) ViewUtils.findChildViewById(R.id.title, view);
        if (title == null) return missing(view, R.id.title);
        FrameLayout closeButtonContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.closeButtonContainer, view);
        if (closeButtonContainer == null) return missing(view, R.id.closeButtonContainer);
        ImageView closeButton = (ImageView) ViewUtils.findChildViewById(R.id.closeButton, view);
        if (closeButton == null) return missing(view, R.id.closeButton);
        return new ComponentAppBarBinding((LinearLayout) view, title, closeButtonContainer, closeButton);
    }

    /**
     * Typed to return the binding only so bind can write return missing(...). It always throws,
     * e.g. naming "<package>:id/closeButton" when that child is absent.
     */
    private static ComponentAppBarBinding missing(View view, int id) {
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
