package com.zenrolio.foundation.android.ads.views;

import android.view.View;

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
}
