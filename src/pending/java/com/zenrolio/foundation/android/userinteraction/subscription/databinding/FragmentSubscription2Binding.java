/*
 * Binds a RelativeLayout root to its three required FrameLayout children, getting the view for
 * each id in a fixed order and failing with the resource name of the first id whose result is
 * null. The labeled block lets every failed check fall through to one error path, which reads the
 * id variable set just before the failing call.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import resources.ViewIds;

import Z0.a_2;
import Z0.b_2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class FragmentSubscription2Binding implements a_2 {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout firstLayout;

    @NonNull
    public final FrameLayout secondLayout;

    @NonNull
    public final FrameLayout thirdLayout;

    public FragmentSubscription2Binding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout firstLayout,
            @NonNull FrameLayout secondLayout,
            @NonNull FrameLayout thirdLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscription2Binding bind(@NonNull View rootView) {
        // Holds the id of the call in progress, so after an early exit it names the view that was
        // not found.
        int id;
        missingId:
        {
            // Checks run first, second, third; if the first and third are both absent, only the
            // first is reported.
            id = ViewIds.firstLayout;
            FrameLayout firstLayout = (FrameLayout) b_2.a(rootView, id);
            if (firstLayout != null) {
                id = ViewIds.contentContainer;
                FrameLayout secondLayout = (FrameLayout) b_2.a(rootView, id);
                if (secondLayout != null) {
                    id = ViewIds.thirdLayout;
                    FrameLayout thirdLayout = (FrameLayout) b_2.a(rootView, id);
                    if (thirdLayout != null) {
                        return new FragmentSubscription2Binding((RelativeLayout) rootView, firstLayout, secondLayout, thirdLayout);
                    }
                }
            }
            break missingId;
        }
        // Resources.getResourceName turns the numeric id into its resource name for the message,
        // and throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
