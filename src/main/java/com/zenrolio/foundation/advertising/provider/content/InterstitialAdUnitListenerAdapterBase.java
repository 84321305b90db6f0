/*
 * Base adapter that passes interstitial events to whatever listener is registered with its parent
 * class. It supplies aggregateListeners, which combines two listeners through
 * InterstitialAdUnitListenerAggregator, so the parent can hold several as one. Each event method
 * does nothing while no listener is registered.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

public abstract class InterstitialAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IInterstitialAdUnitListener> {

	protected InterstitialAdUnitListenerAdapterBase() {
    }

    @Override
    protected IInterstitialAdUnitListener aggregateListeners(
            IInterstitialAdUnitListener listenerA,
            IInterstitialAdUnitListener listenerB) {
        return InterstitialAdUnitListenerAggregator.add(listenerA, listenerB);
    }

	protected void onAdShown() {
		IInterstitialAdUnitListener listener = getListener();
		// getListener can return null when nothing is registered, and the event is then dropped.
		if (listener != null) {
			listener.onAdShown();
		}
	}

	protected void onAdDismissed() {
		IInterstitialAdUnitListener listener = getListener();
		if (listener != null) {
			listener.onAdDismissed();
		}
	}

	protected void onAdExpired() {
		IInterstitialAdUnitListener listener = getListener();
		if (listener != null) {
			listener.onAdExpired();
		}
	}

}
