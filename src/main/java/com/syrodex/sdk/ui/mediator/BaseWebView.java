/*
 * Extends WebView with a touch hook that records the first user touch and passes every touch event
 * to a gesture detector. When that detector reports its gesture, the subclass is asked to send
 * ad-issue data. The detector is either a supplied RFMAdForensicsTouchGesture or a default
 * TwoFingerHoldDetector, and only the default one is given the view's size through setSize.
 * Subclasses decide how the touch flag is stored, when the view is ready, and how the data is
 * sent.
 */
package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.syrodex.util.RFMLog;

public abstract class BaseWebView extends WebView implements RFMTouchListener {
    protected static String TAG = "BaseWebView";
    protected boolean userTouchDetected ;

    private RFMAdForensicsTouchGesture touchGesture;
     private TwoFingerHoldDetector defaultTouchGesture;

    /**
     * This public constructor always uses the default two-finger detector.
     */
    public BaseWebView(Context context) {
        super(context);
        userTouchDetected = false;
        setupTouchListener();
        defaultTouchGesture = new TwoFingerHoldDetector();
        this.touchGesture = defaultTouchGesture;
        setTouchListener(touchGesture);
    }

    BaseWebView(Context context, AttributeSet attrs, RFMAdForensicsTouchGesture touchGesture) {
        super(context, attrs);
        setupTouchListener();
        // A null detector falls back to the default, which also makes setSize take effect.
        if (touchGesture!=null) {
            this.touchGesture = touchGesture;
        } else {
            defaultTouchGesture = new TwoFingerHoldDetector();
            this.touchGesture = defaultTouchGesture;
        }

        setTouchListener(this.touchGesture);
    }

    private void setupTouchListener() {
        try {
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    RFMLog.v(TAG,"touchdetected", "onTouch being triggered - " + event.getAction());
                    // This check is skipped only once userTouchDetected is true, and that field
                    // changes only if the subclass's setHasDetectedUserTouch updates it. Otherwise
                    // the call repeats on every touch.
                    if (!userTouchDetected)
                        setHasDetectedUserTouch(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Gives the view focus when a finger lifts, if it does not already
                            // have it.
                            if (!view.hasFocus())
                                view.requestFocus();
                            break;
                    }

                    if (touchGesture!=null) {
                        touchGesture.onTouchEvent(event);
                    }
                    // Returning false leaves the event for WebView's own handling, such as
                    // scrolling and link taps.
                    return false; // Do not consume the touch event
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setTouchListener(RFMAdForensicsTouchGesture touchListener) {
        if (touchListener!=null) {
            // Registers this view as the detector's target, so a detected gesture calls
            // onGestureDetected below.
            touchListener.setTouchListener(this);
        }
    }

    protected abstract void sendAdIssueData();

    protected abstract boolean isWebViewReady();

    protected abstract void setHasDetectedUserTouch(boolean t);

    @Override
    public void onGestureDetected() {
        sendAdIssueData();
    }

    /**
     * Only the default detector receives the size; a detector passed in through the constructor is
     * not updated.
     */
    void setSize(int width, int height) {
        if (defaultTouchGesture!=null) {
            defaultTouchGesture.setViewSize(width, height);
        }
    }
}
