/*
 * Banner ad unit over a MillennialAdWrapper, extending c, which is given the wrapper, its listener
 * adapter and the logger. The static create method builds the wrapper through createMillennial,
 * attaches a fresh MillennialAdListenerAdapter as its listener, and only then constructs the unit.
 * The overridden hooks forward ad requests, destruction and the search modifier to the wrapper.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.d.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.j.r;

public class MillennialAdUnit extends c {
	private static final f log = h.a("MillennialAdUnit");
	
	/**
	 * This is the same object passed to super as the ad view. It is kept with its concrete type so
	 * the overrides can call getAd, destroy and getSearchModifier on it.
	 */
	private final MillennialAdWrapper millennialAdWrapper;
	
	protected MillennialAdUnit(MillennialAdWrapper adView, MillennialAdListenerAdapter adListenerAdapter) {
		super(adView, adListenerAdapter, log);
		millennialAdWrapper = adView;
	}

	@Override
	protected void destroyAdView() {
		millennialAdWrapper.destroy();
	}

	@Override
	protected void internalRequestAd() {
		millennialAdWrapper.getAd();
	}

	public static MillennialAdUnit create(Activity context,
			IAdExecutionContext adExecutionContext, String adUnitId, r size,
			IUserTargetingInformation userTargetingInformation) {
		MillennialAdWrapper view = MillennialAdWrapper.createMillennial(context, adExecutionContext, adUnitId, size, userTargetingInformation);
		MillennialAdListenerAdapter adapter = new MillennialAdListenerAdapter();
		// The listener is set before the unit is built, so the adapter handed to super is already
		// the one wrapped by the RequestListenerWrapper that setListener installs.
		view.setListener(adapter);
		MillennialAdUnit adUnit = new MillennialAdUnit(view, adapter);
		return adUnit;
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return MillennialBannerAdUnitConfiguration.class;
	}

	@Override
	public String getSearchModifier() {
		return millennialAdWrapper.getSearchModifier();
	}
}
