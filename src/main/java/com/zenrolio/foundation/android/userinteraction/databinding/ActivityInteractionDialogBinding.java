/*
 * Binds the interaction dialog shell. It checks the close button, its container, the content
 * container and the konfetti view, then keeps only touch_outside. The four checked views decide
 * whether bind succeeds but are discarded after the check.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lbrc.PeriodCalendar.R;

import nl.dionsegijn.konfetti.KonfettiView;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityInteractionDialogBinding implements ViewBindingType {
    public final View touchOutside;

    public ActivityInteractionDialogBinding(View touchOutside) {
        this.touchOutside = touchOutside;
    }

    public static ActivityInteractionDialogBinding bind(View view) {
        int id = R.id.close_button;
        if (((ImageView) ViewUtils.findChildViewById(R.id.close_button, view)) != null) {
            id = R.id.close_button_container;
            if (((FrameLayout) ViewUtils.findChildViewById(R.id.close_button_container, view)) != null) {
                id = R.id.content_container;
                if (((FrameLayout) ViewUtils.findChildViewById(R.id.content_container, view)) != null) {
                    id = R.id.konfetti;
                    if (((KonfettiView) ViewUtils.findChildViewById(R.id.konfetti, view)) != null) {
                        id = R.id.touch_outside;
                        // touch_outside is read as a plain View and never cast, so any widget type
                        // with that id satisfies the check.
                        View touchOutside = ViewUtils.findChildViewById(R.id.touch_outside, view);
                        if (touchOutside != null) {
                            // This cast is unused, but a root that is not a ConstraintLayout still
                            // makes bind throw ClassCastException.
                            ConstraintLayout root = (ConstraintLayout) view;
                            return new ActivityInteractionDialogBinding(touchOutside);
                        }
                    }
                }
            }
        }
        // id is the first id whose lookup returned null, e.g. R.id.konfetti if only the konfetti
        // view is absent. The return null follows only if throwMissingView returns.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
