package com.syrodex.sdk.ui.mediator;

import android.view.MotionEvent;

/**
 *The Class TwoFingerHoldDetector detects a long two finger hold
 * with the fingers at opposite side edges of the view.
 * 
 */
class TwoFingerHoldDetector extends RFMAdForensicsTouchGesture{

	/** The View height. */
	private int viewWidth, viewHeight;

	/** The Constant two_finger_holdms. */
	private static final long two_finger_holdms = 5000L;

	/** The Constant two_finger_hold gesture starting time.*/
	private  long gestureStartTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		// The pointer count includes the new finger, so 2 means the second finger just landed. Any
		// other count clears the start time.
		case MotionEvent.ACTION_POINTER_DOWN:
			//2nd finger touched...
			if(event.getPointerCount() == 2){
				gestureStartTime = event.getEventTime();
			}else{
				gestureStartTime = 0;
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The count still includes the lifting finger, so 2 means one of two fingers is being
			// lifted.
			if(event.getPointerCount() == 2){
				long gestureEndTime = event.getEventTime();
				float firstFingerX = event.getX(0);
				float secondFingerX = event.getX(1);
				// Each edge band is 20% of the width. For width 1000, one finger must be below x
				// 200 and the other above 800.
				float cornerArea = viewWidth * 0.2F;
				// The hold must exceed 5000 ms strictly.
				boolean timeThresholdReached = gestureStartTime != 0 && gestureEndTime - gestureStartTime > two_finger_holdms ? true : false;
				boolean fingersInCorners = (firstFingerX < cornerArea && secondFingerX > viewWidth - cornerArea) ||
						(secondFingerX < cornerArea && firstFingerX > viewWidth - cornerArea) ? true : false;

				if(timeThresholdReached && fingersInCorners){
					// both fingers were held at opposite side edges longer than the hold duration
					notifyGestureDetected();
					gestureStartTime = 0;
				}
			}else{
				gestureStartTime = 0;
			}
			break;
		}
		// Always returns false, so the event is never consumed.
		return false;
	}

	/**
	 * Sets the  viewSize.
	 * 
	 * 
	 * @param width the view Width
	 *            
	 * @param height
	 *            the view Height
	 */
	void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}


}
