/* Binds fragment_subscription.xml: its root and the views the paywall uses; bind fails on the first one missing. */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class FragmentSubscriptionBinding implements ViewBindingType {
    public final LinearLayout root;
    public final FrameLayout headingContainer;
    public final FrameLayout animatedContent;
    public final FrameLayout contentList;

    /**
     * Only bind calls this, once headingContainer, animatedContent and contentList are all found.
     */
    private FragmentSubscriptionBinding(LinearLayout root, FrameLayout headingContainer, FrameLayout animatedContent, FrameLayout contentList) {
        this.root = root;
        this.headingContainer = headingContainer;
        this.animatedContent = animatedContent;
        this.contentList = contentList;
    }

    /**
     * Gives back the view bind was given, typed as LinearLayout.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Checks the three containers in declared order, and the first missing one ends the lookup
     * with an exception. A layout lacking both animatedContent and contentList therefore reports
     * animatedContent. The root and each child are cast unchecked, so a wrong view type throws
     * ClassCastException instead.
     */
    public static FragmentSubscriptionBinding bind(View view) {
        FrameLayout headingContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.headingContainer, view);
        if (headingContainer == null) return missing(view, R.id.headingContainer);
        FrameLayout animatedContent = (FrameLayout) ViewUtils.findChildViewById(R.id.animatedContent, view);
        if (animatedContent == null) return missing(view, R.id.animatedContent);
        FrameLayout contentList = (FrameLayout) ViewUtils.findChildViewById(R.id.contentList, view);
        if (contentList == null) return missing(view, R.id.contentList);
        return new FragmentSubscriptionBinding((LinearLayout) view, headingContainer, animatedContent, contentList);
    }

    /**
     * Never returns normally: it throws NullPointerException carrying the resolved resource name
     * of the absent id.
     */
    private static FragmentSubscriptionBinding missing(View view, int id) {
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
