/*
 * Contract for checking, showing, pausing and resuming interstitial ads by id.
 */
package com.zenrolio.foundation.advertising.mediation;

import a.a_2;

public interface IInterstitialMediator {
	boolean canDisplayAdNow(String adId);
	void showAd(String adId, a_2 onDisplayed);
	void pause();
	void resume();
}
