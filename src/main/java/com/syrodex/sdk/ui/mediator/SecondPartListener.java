package com.syrodex.sdk.ui.mediator;

/**
 *The listener interface for receiving RFMSecondPart events:
 * loaded, load failed and closed.
 *
 */
interface SecondPartListener {

	/**
	 * Callbacks for the second part: loaded, load failed and closed.
	 */
	public void onSecondPartLoaded();
	public void onSecondPartLoadFailed(String error);
	public void onSecondPartClosed();
}
