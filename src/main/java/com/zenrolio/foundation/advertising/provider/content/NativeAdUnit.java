package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.general.diagnostics.Logger;

/**
 * A content ad unit whose ad is a view: showing it displays at once (the listener then takes the
 * view from the NativeAdInfo it is given), and the ad is dismissed when its view is closed.
 */
public abstract class NativeAdUnit extends ContentAdUnit {

	private boolean shown;

	protected NativeAdUnit(Logger log) {
		super(log);
	}

	/**
	 * Builds the view of the loaded ad, or returns null when no ad is loaded.
	 */
	public abstract INativeAdViewWrapper getAdViewWrapper(NativeAdViewConfig adViewConfig);

	@Override
	protected void internalShowAd() {
		shown = true;
		notifyDisplayed();
	}

	/**
	 * The ad's view is on screen.
	 */
	public void onAdShown() {
		updateHeartbeat();
	}

	/**
	 * The ad's view was closed: the first close after a show dismisses the ad, later ones are
	 * ignored.
	 */
	public void onAdClosed() {
		if (shown) {
			shown = false;
			notifyDismissed();
		}
	}
}
