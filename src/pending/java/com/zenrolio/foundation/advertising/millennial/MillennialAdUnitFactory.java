/*
 * Builds MillennialAdUnit instances from a MillennialBannerAdUnitConfiguration, using the context,
 * execution context and targeting information held since construction. Each create call reads the
 * configured width and height into a new r, takes the ad unit id from the configuration, and
 * delegates to MillennialAdUnit.create.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.j.r;

public class MillennialAdUnitFactory implements
		IAdUnitFactory<MillennialBannerAdUnitConfiguration> {
	private final Context context;
	private final IAdExecutionContext adExecutionContext;
	private final IUserTargetingInformation userTargetingInformation;

	public MillennialAdUnitFactory(Context context,
			IAdExecutionContext adExecutionContext,
			IUserTargetingInformation userTargetingInformation) {
		this.context = context;
		this.adExecutionContext = adExecutionContext;
		this.userTargetingInformation = userTargetingInformation;
	}

	@Override
	public IAdUnit create(MillennialBannerAdUnitConfiguration adUnitConfiguration) {
		MillennialBannerAdUnitConfiguration.AdSize adSize = adUnitConfiguration.getAdSize();
		
		// The stored Context is cast to Activity. A factory built with a non-Activity context
		// therefore throws ClassCastException on its first create call, not at construction.
		return MillennialAdUnit.create((Activity) context, adExecutionContext,
				adUnitConfiguration.getAdUnitId(),
				new r(adSize.getWidth(), adSize.getHeight()),
				userTargetingInformation);
	}
}
