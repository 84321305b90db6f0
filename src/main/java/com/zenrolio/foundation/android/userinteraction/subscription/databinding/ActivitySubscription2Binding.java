/*
 * Wraps a layout whose root is a single FragmentContainerView, exposing that one view under two
 * field names so callers can use either.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import unnamed.ViewBindingType;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

public final class ActivitySubscription2Binding implements ViewBindingType {

    @NonNull
    public final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    public ActivitySubscription2Binding(
            @NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivitySubscription2Binding bind(@NonNull View rootView) {
        // Without this check the cast below would let null through and produce a binding whose two
        // fields are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the fragment container.
        FragmentContainerView viewThree = (FragmentContainerView) rootView;
        return new ActivitySubscription2Binding(viewThree, viewThree);
    }
}
