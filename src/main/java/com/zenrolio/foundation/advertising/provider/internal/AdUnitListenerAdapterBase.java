/*
 * Holds a single listener slot for an ad unit adapter and forwards ad events into it, skipping
 * each event while the slot is empty. Subclasses decide, through aggregateListeners, how a new
 * listener joins the current one, and addListener stores whatever that returns. removeListener
 * clears the slot wholesale, so every listener added so far stops receiving events at once.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public abstract class AdUnitListenerAdapterBase<TListener extends IAdUnitListener> {
    private TListener listener;
    
    protected AdUnitListenerAdapterBase() {
    }

    protected TListener getListener() {
		return listener;
	}

    protected void setListener(TListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the current listener, which is null before the first add, together with the new
	 * one, and returns the combined listener to keep in the slot.
	 */
	abstract protected TListener aggregateListeners(TListener first, TListener second);
	
	public void addListener(TListener adUnitListener) {
        setListener(aggregateListeners(getListener(), adUnitListener));
    }

    public void removeListener() {
        listener = null;
    }
	
    /**
     * Injects a failure through the same null-checked path real failures use, so listeners see it
     * as an ordinary onAdFailure call.
     */
    public void simulateAdFailure(String errorCode) {
        onAdFailure(errorCode);
    }


	/**
	 * Public entry for status updates that routes through the protected hook, so a subclass
	 * overriding that hook also sees updates set from outside.
	 */
	public void setMediatedProviderStatus(
			Class<? extends AdUnitConfiguration> configurationType,
			String providerName, AdStatus status) {
		onUpdateMediatedProviderStatus(configurationType, providerName, status);
	}

    protected void onUpdateMediatedProviderStatus(
    		Class<? extends AdUnitConfiguration> configurationType,
    		String providerName, 
    		AdStatus status) {
        if (listener != null) {
        	listener.onUpdateMediatedProviderStatus(configurationType, providerName, status);
        }
    }

    /// Forwards to the listener the received advertisement.
    protected void onReceivedAd() {
        if (listener != null) {
            listener.onReceivedAd();
        }
    }

    /// Forwards to the listener a failure to retrieve an
    /// advertisement.
    protected void onAdFailure(String errorCode) {
        if (listener != null) {
            listener.onAdFailure(errorCode);
        }
    }

    /// Forwards to the listener a user's click on the
    /// advertisement.
    protected void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /// Forwards to the listener that the application is being left.
    protected void onLeaveApplication() {
        if (listener != null) {
        	listener.onLeaveApplication();
        }
    }
}
