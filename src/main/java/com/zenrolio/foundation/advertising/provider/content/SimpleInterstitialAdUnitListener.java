/*
 * Gives interstitial listeners do-nothing bodies for every callback, so a subclass overrides only
 * the events it cares about.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

public class SimpleInterstitialAdUnitListener
	extends SimpleAdUnitListener
    implements IInterstitialAdUnitListener {

    public void onAdDismissed() {
    }
    
    public void onAdExpired() {
    }
    
    public void onAdShown() {
    }
}
