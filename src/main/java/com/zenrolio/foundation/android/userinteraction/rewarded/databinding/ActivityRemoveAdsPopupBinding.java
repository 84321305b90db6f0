/*
 * Finds the remove-ads popup's nine required views by id under a given root and keeps them as
 * typed fields. bind fails at once when any of them is missing, and getRoot returns the root,
 * which must be a FrameLayout.
 */
package com.zenrolio.foundation.android.userinteraction.rewarded.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.components.RedistButton;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

/** The views of activity_remove_ads_popup that RemoveAdsPopUpActivity and its ad listener use. */
public final class ActivityRemoveAdsPopupBinding implements ViewBindingType {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View container;
    @NonNull
    public final View closeButton;
    @NonNull
    public final View listContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final RedistButton watchButton;
    @NonNull
    public final Button cancelButton;

    /**
     * views must come in the order of the ids in bind; each cast throws ClassCastException if the
     * view found has another type.
     */
    private ActivityRemoveAdsPopupBinding(@NonNull FrameLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        container = views[0];
        closeButton = views[1];
        listContainer = views[2];
        recyclerView = (RecyclerView) views[3];
        footerText = (TextView) views[4];
        image = (ImageView) views[5];
        title = (TextView) views[6];
        watchButton = (RedistButton) views[7];
        cancelButton = (Button) views[8];
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRemoveAdsPopupBinding bind(@NonNull View view) {
        // The order of these ids fixes the index each field reads in the constructor.
        int[] ids = {R.id.container, R.id.close_button, R.id.list_container, R.id.recycler_view, R.id.footer_text,
                R.id.image, R.id.title, R.id.watch_button, R.id.cancel_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewUtils.findChildViewById(ids[i], view);
            if (views[i] == null) {
                // The message gives the resource name of the first missing id, so the layout
                // mismatch can be traced.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root view passed in must itself be a FrameLayout, or this cast throws.
        return new ActivityRemoveAdsPopupBinding((FrameLayout) view, views);
    }
}
