/*
 * Gives every shared ad event an empty body so subclasses override only what they need. The class
 * is abstract, so it is used only through subclasses such as the interstitial listener.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public abstract class SimpleAdUnitListener implements IAdUnitListener {

    public void onReceivedAd() {
    }
    
    public void onAdFailure(String errorCode) {
    }
    
    public void onAdClicked() {
    }

    public void onLeaveApplication() {
    }

	public void onUpdateMediatedProviderStatus(
			Class<? extends AdUnitConfiguration> configurationType,
			String providerName, AdStatus status) {
	}
}
