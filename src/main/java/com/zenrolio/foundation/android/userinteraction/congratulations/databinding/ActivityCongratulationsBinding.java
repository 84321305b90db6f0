package com.zenrolio.foundation.android.userinteraction.congratulations.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

/** The views of activity_congratulations that CongratulationsActivity uses. */
public final class ActivityCongratulationsBinding implements ViewBindingType {

    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View container;
    @NonNull
    public final View closeButton;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView description;
    @NonNull
    public final RecyclerView features;
    @NonNull
    public final Button button;

    private ActivityCongratulationsBinding(@NonNull FrameLayout rootView, @NonNull View container,
            @NonNull View closeButton, @NonNull TextView title, @NonNull TextView description,
            @NonNull RecyclerView features, @NonNull Button button) {
        this.rootView = rootView;
        this.container = container;
        this.closeButton = closeButton;
        this.title = title;
        this.description = description;
        this.features = features;
        this.button = button;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCongratulationsBinding bind(@NonNull View view) {
        int[] ids = {R.id.container, R.id.close_button, R.id.title, R.id.description, R.id.features, R.id.button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewUtils.findChildViewById(ids[i], view);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        return new ActivityCongratulationsBinding((FrameLayout) view, views[0], views[1], (TextView) views[2],
                (TextView) views[3], (RecyclerView) views[4], (Button) views[5]);
    }
}
