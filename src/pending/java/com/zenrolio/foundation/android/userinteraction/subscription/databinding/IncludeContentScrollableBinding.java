/*
 * Inflates or binds a layout whose root is a ContentScrollView holding one required FrameLayout
 * content container. inflate always inflates without attaching, adds the root to the parent itself
 * when asked, then hands the root to bind. bind checks the container's id and throws a
 * NullPointerException naming that id when the result is null.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.Layouts;
import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.android.userinteraction.subscription.view.ContentScrollView;

public final class IncludeContentScrollableBinding implements a_2 {

    @NonNull
    public final ContentScrollView rootView;

    @NonNull
    public final FrameLayout contentContainer;

    public IncludeContentScrollableBinding(@NonNull ContentScrollView rootView, @NonNull FrameLayout contentContainer) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
    }

    @NonNull
    public static IncludeContentScrollableBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the inflated root itself, which bind needs;
        // attaching during inflate would return the parent instead.
        View root = inflater.inflate(Layouts.includeContentScrollable, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; with false, parent only serves
            // inflate.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static IncludeContentScrollableBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.contentContainer;
            FrameLayout contentContainer = (FrameLayout) b_2.a(rootView, id);
            if (contentContainer != null) {
                return new IncludeContentScrollableBinding((ContentScrollView) rootView, contentContainer);
            }

            break missingId;
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ContentScrollView getRoot() {
        return rootView;
    }
}
