package com.zenrolio.foundation.android.ads.views;

import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.ui.IView;
import com.zenrolio.foundation.ui.Visibility;

/**
 * Wraps a native Android ad view as an IView.
 */
public class AdViewWrapper implements IView {
    private final View view;

    public AdViewWrapper(View view) {
        this.view = view;
    }

    public void setVisibility(Visibility visibility) {
        view.setVisibility(visibility == Visibility.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes the view out of its parent.
     */
    public void recycle() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
