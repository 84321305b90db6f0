/*
 * Binds the rating prompt layout, keeping only the root, background and touch_outside views. bind
 * walks a long chain of required children in a fixed order: background, both buttons, close
 * button, face image, five-star indicator, intro star, the message and rate texts with their
 * containers, the rating description and its container, the five StarView stars, and finally
 * touch_outside. icon_and_text_container and main_content are looked up with no check. Any other
 * missing view ends the chain, and the value of id at that moment names it in the error.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView;
import com.lbrc.PeriodCalendar.R;

import unnamed.NullCastHelper;
import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityRatingEmpowerBinding implements ViewBindingType {
    public final View background;
    /**
     * Unlike the other bindings, root is stored as a plain View and never cast, so the layout root
     * may be of any type.
     */
    public final View root;
    public final View touchOutside;

    /**
     * Arguments are stored in the order root, background, touch outside.
     */
    public ActivityRatingEmpowerBinding(View root, View background, View touchOutside) {
        this.root = root;
        this.background = background;
        this.touchOutside = touchOutside;
    }

    public static ActivityRatingEmpowerBinding bind(View view) {
        int id = R.id.background;
        // background is both the first requirement and a stored field, so it is checked before
        // everything else.
        View background = ViewUtils.findChildViewById(R.id.background, view);
        if (background != null) {
            id = R.id.button;
            // Both buttons must exist but are only checked, not stored.
            if (((RedistButton) ViewUtils.findChildViewById(R.id.button, view)) != null) {
                id = R.id.button_secondary;
                if (((RedistButton) ViewUtils.findChildViewById(R.id.button_secondary, view)) != null) {
                    id = R.id.close_button;
                    if (((AppCompatImageView) ViewUtils.findChildViewById(R.id.close_button, view)) != null) {
                        id = R.id.face_image;
                        if (((ImageView) ViewUtils.findChildViewById(R.id.face_image, view)) != null) {
                            id = R.id.five_star_indicator;
                            if (((ImageView) ViewUtils.findChildViewById(R.id.five_star_indicator, view)) != null) {
                                // Looked up between the five-star and intro-star checks but
                                // neither tested nor stored. Its absence changes nothing, and id
                                // keeps pointing at the last required id.
                                ConstraintLayout iconAndTextContainer = (ConstraintLayout) ViewUtils.findChildViewById(R.id.icon_and_text_container, view);
                                id = R.id.intro_star;
                                if (((ImageView) ViewUtils.findChildViewById(R.id.intro_star, view)) != null) {
                                    // main_content is treated the same way: optional and
                                    // discarded.
                                    ConstraintLayout mainContent = (ConstraintLayout) ViewUtils.findChildViewById(R.id.main_content, view);
                                    id = R.id.message_desc_text;
                                    if (((TextView) ViewUtils.findChildViewById(R.id.message_desc_text, view)) != null) {
                                        id = R.id.message_text;
                                        if (((TextView) ViewUtils.findChildViewById(R.id.message_text, view)) != null) {
                                            id = R.id.rate_text;
                                            if (((TextView) ViewUtils.findChildViewById(R.id.rate_text, view)) != null) {
                                                id = R.id.rate_text_container;
                                                if (((FrameLayout) ViewUtils.findChildViewById(R.id.rate_text_container, view)) != null) {
                                                    id = R.id.rating_description;
                                                    if (((TextView) ViewUtils.findChildViewById(R.id.rating_description, view)) != null) {
                                                        id = R.id.rating_description_container;
                                                        if (((LinearLayout) ViewUtils.findChildViewById(R.id.rating_description_container, view)) != null) {
                                                            id = R.id.star1;
                                                            // Each of the five stars must be present, but none
                                                            // is kept in the binding.
                                                            if (((StarView) ViewUtils.findChildViewById(R.id.star1, view)) != null) {
                                                                id = R.id.star2;
                                                                if (((StarView) ViewUtils.findChildViewById(R.id.star2, view)) != null) {
                                                                    id = R.id.star3;
                                                                    if (((StarView) ViewUtils.findChildViewById(R.id.star3, view)) != null) {
                                                                        id = R.id.star4;
                                                                        if (((StarView) ViewUtils.findChildViewById(R.id.star4, view)) != null) {
                                                                            id = R.id.star5;
                                                                            if (((StarView) ViewUtils.findChildViewById(R.id.star5, view)) != null) {
                                                                                id = R.id.touch_outside;
                                                                                // touch_outside is accepted as any View, like
                                                                                // background.
                                                                                View touchOutside = ViewUtils.findChildViewById(R.id.touch_outside, view);
                                                                                if (touchOutside != null) {
                                                                                    // The view that was searched is stored as root, so
                                                                                    // root, background and touchOutside are non-null
                                                                                    // whenever bind returns a binding.
                                                                                    return new ActivityRatingEmpowerBinding(view, background, touchOutside);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if star3 is missing, the star1 and star2 checks pass, id becomes R.id.star3, the
        // lookup returns null, and the message names star3's resource. The return null is reached
        // only if throwMissingView returns.
        NullCastHelper.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }
}
