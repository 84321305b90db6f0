/*
 * Fans each shared ad event out to a list of listeners in insertion order, letting a single
 * listener reference stand for many. The static add builds that list step by step. It reuses the
 * first argument when that is already an aggregator of the requested type; otherwise it creates
 * one reflectively, seeds it with the first listener, and then appends the second.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class AdUnitListenerAggregator<TListener extends IAdUnitListener>
	implements IAdUnitListener
{
	private List<TListener> adUnitListeners = new ArrayList<TListener>();

	protected AdUnitListenerAggregator() {
	}

	/**
	 * A null first returns second unchanged, so starting from no listener yields the plain
	 * listener rather than a one-element aggregator. Example: add(T, null, a) gives a, then add(T,
	 * a, b) gives a new T holding [a, b], then add(T, thatT, c) returns the same T now holding [a,
	 * b, c].
	 */
	protected static <TListener extends IAdUnitListener> TListener add(Class<? extends AdUnitListenerAggregator<TListener>> type, TListener first, TListener second) {
		if (first != null) {
		    AdUnitListenerAggregator<TListener> aggregator = null;
		    if (type.isInstance(first)) {
		    	aggregator = (AdUnitListenerAggregator<TListener>) first;
		    } else {
		        try {
		        	// Relies on the concrete aggregator type having an accessible no-argument
		        	// constructor.
		        	aggregator = type.newInstance();				
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
		        aggregator.add(first);
		    }
		    
		    // Appends second without any check, so adding the same listener twice makes it receive
		    // each event twice.
		    aggregator.add(second);
		
		    return (TListener) aggregator;
		}

        return second;
	}
	
	private void add(TListener listener) {
		adUnitListeners.add(listener);
    }

	public void onReceivedAd() {
        for (TListener adUnitListener : adUnitListeners) 
        {
        	adUnitListener.onReceivedAd();
        }
    }

    public void onAdFailure(String errorCode) {
        for (TListener adUnitListener : adUnitListeners) 
        {
        	adUnitListener.onAdFailure(errorCode);
        }
    }

    public void onAdClicked() {
        for (TListener adUnitListener : adUnitListeners) 
        {
        	adUnitListener.onAdClicked();
        }
    }

    public void onLeaveApplication() {
        for (TListener adUnitListener : adUnitListeners) 
        {
        	adUnitListener.onLeaveApplication();
        }
    }

    public void onUpdateMediatedProviderStatus(
    		Class<? extends AdUnitConfiguration> configurationType,
    		String providerName, 
    		AdStatus status) {
        for (TListener adUnitListener : adUnitListeners) 
        {
        	adUnitListener.onUpdateMediatedProviderStatus(configurationType, providerName, status);
        }
    }
	
	/**
	 * Lets subclasses dispatch their own extra event types over the same list, as the interstitial
	 * aggregator does.
	 */
	protected Iterable<TListener> getAdUnitListeners() {
		return adUnitListeners;
	}
}
