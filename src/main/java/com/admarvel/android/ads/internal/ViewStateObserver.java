package com.admarvel.android.ads.internal;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows whether a view's window has focus (viewState), for exposure measuring.
 */
public class ViewStateObserver implements ViewTreeObserver.OnWindowFocusChangeListener {
    public boolean viewState;

    public ViewStateObserver(View view) {
        viewState = view.hasWindowFocus();
        view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        viewState = hasFocus;
    }
}
