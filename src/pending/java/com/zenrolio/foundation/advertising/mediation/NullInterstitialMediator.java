/*
 * An IInterstitialMediator that never reports an ad as ready. showAd does nothing unless b.f().a()
 * is true, in which case it throws UnsupportedOperationException.
 */
package com.zenrolio.foundation.advertising.mediation;

import a.a_2;

import com.zenrolio.foundation.l.b;

public class NullInterstitialMediator implements IInterstitialMediator {
	public boolean canDisplayAdNow(String adId) {
		return false;
	}

	@Override
	public void showAd(String adId, a_2 onDisplayed) {
        if (b.f().a()) {
        	throw new UnsupportedOperationException("Cannot display ads (dummy implementation)");
        }
	}

	public void pause() {
	}

	public void resume() {
	}
}
