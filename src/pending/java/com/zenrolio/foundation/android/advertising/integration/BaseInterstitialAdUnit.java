/*
 * Shared base for interstitial ad units. It stores the context, config, loader, targeting
 * information and logger that subclasses use to load and show ads, and records the construction
 * time. Subclasses supply the loaded state, showing, and pause and resume handling.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.content.Context;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.common.loading.core.Loader;
import com.zenrolio.foundation.common.logging.Logger;
import com.zenrolio.foundation.time.Clock;

public abstract class BaseInterstitialAdUnit {

	protected final Logger log;

	protected final Context context;
	protected final InterstitialUnitConfig config;
	protected final Loader loader;
	protected final long creationTime;
	protected final IUserTargetingInformation targetingInfo;

	/**
	 * Starts as a no-op listener so subclasses can report status without a null check; calling
	 * setAdStatusListener(null) removes that guarantee.
	 */
	protected AdStatusListener statusListener = new NoOpAdStatusListener();

	protected BaseInterstitialAdUnit(Context context, InterstitialUnitConfig config, Loader loader,
			IUserTargetingInformation targetingInfo, Logger log) {
		this.context = context;
		this.config = config;
		this.loader = loader;
		// Read once at construction from Clock.currentTime(), so it marks when this unit was
		// created, not when an ad loaded.
		this.creationTime = Clock.currentTime();
		this.targetingInfo = targetingInfo;
		this.log = log;
	}

	public void setAdStatusListener(AdStatusListener listener) {
		this.statusListener = listener;
	}

	public abstract boolean isAdLoaded();

	public abstract void showAd(OnAdShowListener listener);

	public abstract void pause();

	public abstract void resume();

	private class NoOpAdStatusListener implements AdStatusListener {
		@Override
		public void onStatusUpdate(String s, AdStatus adStatus) {
		}
	}
}
