/*
 * Checks the default interaction dialog view. bind requires image, message, both buttons and
 * title, and returns a binding with no fields. buttons_container, text_container and top_space are
 * looked up without checks, so their absence never fails the bind.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityInteractionDialogDefaultViewBinding implements ViewBindingType {
    public static ActivityInteractionDialogDefaultViewBinding bind(View view) {
        // Looked up before id is set and never tested, so a missing buttons_container is accepted
        // and does not change the reported id.
        ConstraintLayout buttonsContainer = (ConstraintLayout) ViewUtils.findChildViewById(R.id.buttons_container, view);
        int id = R.id.image;
        if (((ImageView) ViewUtils.findChildViewById(R.id.image, view)) != null) {
            id = R.id.message;
            if (((TextView) ViewUtils.findChildViewById(R.id.message, view)) != null) {
                id = R.id.primary_button;
                if (((RedistButton) ViewUtils.findChildViewById(R.id.primary_button, view)) != null) {
                    id = R.id.secondary_button;
                    if (((RedistButton) ViewUtils.findChildViewById(R.id.secondary_button, view)) != null) {
                        // text_container is treated the same way; it is read between the button
                        // and title checks.
                        ConstraintLayout textContainer = (ConstraintLayout) ViewUtils.findChildViewById(R.id.text_container, view);
                        id = R.id.title;
                        if (((TextView) ViewUtils.findChildViewById(R.id.title, view)) != null) {
                            Space topSpace = (Space) ViewUtils.findChildViewById(R.id.top_space, view);
                            // This cast is unused, but it still throws ClassCastException for a
                            // root other than ConstraintLayout.
                            ConstraintLayout root = (ConstraintLayout) view;
                            return new ActivityInteractionDialogDefaultViewBinding();
                        }
                    }
                }
            }
        }
        // For instance, with secondary_button absent, id equals R.id.secondary_button and that name
        // is reported.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
