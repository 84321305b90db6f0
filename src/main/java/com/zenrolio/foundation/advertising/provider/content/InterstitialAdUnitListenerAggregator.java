/*
 * Lets several interstitial listeners act as one. The add method either folds a new listener into
 * an existing aggregator or wraps two listeners in a fresh one. Each interstitial callback is then
 * replayed to every collected listener in the order they were added, and the shared callbacks come
 * from the inherited aggregator.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

public class InterstitialAdUnitListenerAggregator
    extends AdUnitListenerAggregator<IInterstitialAdUnitListener>
    implements IInterstitialAdUnitListener {

	/**
	 * Passes this class so the base add can spot an existing interstitial aggregator and append to
	 * it instead of nesting a new one.
	 */
	public static IInterstitialAdUnitListener add(IInterstitialAdUnitListener first, IInterstitialAdUnitListener second) {
		return add(InterstitialAdUnitListenerAggregator.class, first, second);
	}
	

	public void onAdShown() {
        for (IInterstitialAdUnitListener adUnitListener : getAdUnitListeners()) 
        {
        	adUnitListener.onAdShown();
        }
    }


	public void onAdDismissed() {
        for (IInterstitialAdUnitListener adUnitListener : getAdUnitListeners()) 
        {
        	adUnitListener.onAdDismissed();
        }
    }
	
	
	public void onAdExpired() {
        for (IInterstitialAdUnitListener adUnitListener : getAdUnitListeners()) 
        {
        	adUnitListener.onAdExpired();
        }
    }
}
