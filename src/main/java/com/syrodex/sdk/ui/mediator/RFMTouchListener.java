package com.syrodex.sdk.ui.mediator;

/**
 * The listener interface for receiving RFMTouch events.The class that is interested to do certain actions when perform RFM gestures, (currently Two fingers hold long)
 * API.
 *  
 */
public interface RFMTouchListener {
	
	/**
	 * its called when gesture is detected.
	 */
	public void onGestureDetected();
}
