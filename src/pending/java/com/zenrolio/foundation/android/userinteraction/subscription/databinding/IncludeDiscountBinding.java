/*
 * Holds typed references to the views of the discount layout, so callers can reach them without
 * repeated lookups. inflate builds the layout, attaches it to the parent if asked, and passes the
 * root to bind. bind looks up four child views in a fixed order and wraps them with the root, or
 * fails on the first one it cannot find.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import resources.Ids;
import resources.Layouts;

import com.zenrolio.foundation.android.userinteraction.subscription.view.NoEmojiSupportTextView;

import u1.a_2;
import u1.b_2;

public final class IncludeDiscountBinding implements a_2 {
    private final ConstraintLayout rootView;

    public final ImageView image;

    public final NoEmojiSupportTextView primaryText;

    public final NoEmojiSupportTextView secondaryText;

    public final Space space;

    private IncludeDiscountBinding(ConstraintLayout rootView, Space space, NoEmojiSupportTextView primaryText, NoEmojiSupportTextView secondaryText, ImageView image) {
        this.rootView = rootView;
        this.space = space;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.image = image;
    }

    public static IncludeDiscountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters and the view is added by hand, so the
        // binding always wraps the inflated root; parent must be non-null when attachToParent is
        // true.
        final View convertViewVar = inflater.inflate(Layouts.includeDiscount, parent, false);
        if (attachToParent) {
            parent.addView(convertViewVar);
        }
        return bind(convertViewVar);
    }

    public static IncludeDiscountBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a failure it names the first view that
        // came back null; if primaryText is missing, id still holds Ids.primaryText at the throw.
        int id = Ids.space;
        final Space space = (Space) b_2.a(rootView, id);
        if (space != null) {
            id = Ids.primaryText;
            final NoEmojiSupportTextView primaryText = (NoEmojiSupportTextView) b_2.a(rootView, id);
            if (primaryText != null) {
                id = Ids.secondaryText;
                final NoEmojiSupportTextView secondaryText = (NoEmojiSupportTextView) b_2.a(rootView, id);
                if (secondaryText != null) {
                    id = Ids.image;
                    final ImageView image = (ImageView) b_2.a(rootView, id);
                    if (image != null) {
                        // The root is cast to ConstraintLayout, so a root of another type fails
                        // here with ClassCastException.
                        return new IncludeDiscountBinding((ConstraintLayout) rootView, space, primaryText, secondaryText, image);
                    }
                }
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
