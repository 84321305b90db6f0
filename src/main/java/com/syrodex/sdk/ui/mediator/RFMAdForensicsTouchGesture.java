/*
 * Base for gesture detectors that inspect motion events in onTouchEvent and call
 * notifyGestureDetected on a match, forwarding it to a listener set by package code.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.Log;
import android.view.MotionEvent;

public abstract class RFMAdForensicsTouchGesture {
    private RFMTouchListener touchListener;
    private final String tag = "RFMAdForensicsTouchGstr";

    final void setTouchListener(final RFMTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Notifies the listener that a gesture has been detected.
     */
    final void notifyGestureDetected() {
        // Without a listener the gesture is only logged.
        if (touchListener != null) {
            touchListener.onGestureDetected();
        } else {
            Log.e(tag, "RFMGestureListener is null!");
        }
    }

    public abstract boolean onTouchEvent(MotionEvent event);
}
