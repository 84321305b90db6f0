/*
 * Binds the congratulations screen layout to typed fields in one pass over its child views. bind
 * looks up each required child by id in a fixed order and builds the binding only when all are
 * present. If one is missing, its id is named in the error. content_container and image must exist
 * but are not kept as fields.
 */
package com.zenrolio.foundation.android.userinteraction.congratulations.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrolio.foundation.android.components.RedistButton;
import com.lbrc.PeriodCalendar.R;

import nl.dionsegijn.konfetti.KonfettiView;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityCongratulationsBinding implements ViewBindingType {
    public final RedistButton button;
    public final FrameLayout closeButton;
    public final ConstraintLayout container;
    public final TextView description;
    public final RecyclerView features;
    public final KonfettiView konfetti;
    /**
     * The view passed to bind, cast to FrameLayout.
     */
    public final FrameLayout root;
    public final TextView title;

    public ActivityCongratulationsBinding(FrameLayout root, RedistButton button, FrameLayout closeButton, ConstraintLayout container, TextView description, RecyclerView features, KonfettiView konfetti, TextView title) {
        this.root = root;
        this.button = button;
        this.closeButton = closeButton;
        this.container = container;
        this.description = description;
        this.features = features;
        this.konfetti = konfetti;
        this.title = title;
    }

    public static ActivityCongratulationsBinding bind(View view) {
        // id always holds the id of the lookup being checked, so after a null result it names
        // exactly that view. For example, if close_button is absent, the message reads "Missing
        // required view with ID: " followed by close_button's resource name.
        int id = R.id.button;
        RedistButton button = (RedistButton) ViewUtils.findChildViewById(R.id.button, view);
        if (button != null) {
            id = R.id.close_button;
            FrameLayout closeButton = (FrameLayout) ViewUtils.findChildViewById(R.id.close_button, view);
            if (closeButton != null) {
                id = R.id.container;
                ConstraintLayout container = (ConstraintLayout) ViewUtils.findChildViewById(R.id.container, view);
                if (container != null) {
                    id = R.id.content_container;
                    // content_container must exist for bind to succeed, but it is kept in no
                    // field.
                    ConstraintLayout contentContainer = (ConstraintLayout) ViewUtils.findChildViewById(R.id.content_container, view);
                    if (contentContainer != null) {
                        id = R.id.description;
                        TextView description = (TextView) ViewUtils.findChildViewById(R.id.description, view);
                        if (description != null) {
                            id = R.id.features;
                            RecyclerView features = (RecyclerView) ViewUtils.findChildViewById(R.id.features, view);
                            if (features != null) {
                                id = R.id.image;
                                // image is checked the same way and also discarded.
                                ImageView image = (ImageView) ViewUtils.findChildViewById(R.id.image, view);
                                if (image != null) {
                                    id = R.id.konfetti;
                                    KonfettiView konfetti = (KonfettiView) ViewUtils.findChildViewById(R.id.konfetti, view);
                                    if (konfetti != null) {
                                        id = R.id.title;
                                        TextView title = (TextView) ViewUtils.findChildViewById(R.id.title, view);
                                        if (title != null) {
                                            // Casting the passed view to FrameLayout throws
                                            // ClassCastException if the layout root is of another
                                            // type.
                                            return new ActivityCongratulationsBinding((FrameLayout) view, button, closeButton, container, description, features, konfetti, title);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The return null below is reached only if
        // throwMissingView itself returns.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
