/*
 * Looks up the feedback layout's views once when bound and holds them in public fields.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lbrc.PeriodCalendar.R;

/**
 * Binds fragment_feedback: the root feedbackLayout and the views of both stage kinds.
 */
public final class FragmentFeedbackBinding {
    public final LinearLayout feedbackLayout;
    public final TextView titleText;
    public final TextView inputEdittextText;
    public final RecyclerView recyclerView;
    public final EditText inputFromEditTextView;
    public final LinearLayout zendeskLayout;
    public final EditText emailFromEditText;

    private FragmentFeedbackBinding(View root) {
        // The bound view must itself be the LinearLayout root; any other type throws
        // ClassCastException here.
        feedbackLayout = (LinearLayout) root;
        // findViewById returns null for an id absent from this layout, so such a field stays null
        // rather than failing the bind.
        titleText = root.findViewById(R.id.titleText);
        inputEdittextText = root.findViewById(R.id.inputEdittextText);
        recyclerView = root.findViewById(R.id.recyclerView);
        inputFromEditTextView = root.findViewById(R.id.inputFromEditTextView);
        zendeskLayout = root.findViewById(R.id.zendeskLayout);
        emailFromEditText = root.findViewById(R.id.emailFromEditText);
    }

    /**
     * Each call makes a new binding and repeats every lookup.
     */
    public static FragmentFeedbackBinding bind(View view) {
        return new FragmentFeedbackBinding(view);
    }
}
