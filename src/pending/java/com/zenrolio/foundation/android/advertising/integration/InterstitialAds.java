package com.zenrolio.foundation.android.advertising.integration;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.analytics.logging.LogManager;
import com.zenrolio.foundation.analytics.logging.Logger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.config.RemoteConfig;
import com.zenrolio.foundation.android.config.listener.RemoteConfigListener;
import com.zenrolio.foundation.android.config.loader.RemoteConfigLoader;
import com.zenrolio.foundation.android.market.GooglePlayAppStore;
import com.zenrolio.foundation.android.platform.PlatformStatisticsCollector;
import com.zenrolio.foundation.commerce.purchase.PurchaseStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A generic interstitial placement manager.
 * <p/>
 * Initialization process is the following:
 * <p/>
 * 1) Create an instance of this class.
 * <p/>
 * 2) Start interstitial flow for one or more placements using {@link #start(Placement...)} method.
 * NOTE: you can start more placements later at any time.
 * <p/>
 * 3) When you need to show an interstitial for some placement, call {@link #showInterstitial(Placement, OnAdShowListener)} method.
 * The method will use remote configuration to determine whether to actually show an ad in this particular placement.
 * <p/>
 * If allowed by remote configuration, the method will try to show an interstitial ad and then call one of the methods from
 * the passed OnAdShowListener.
 */
public class InterstitialAds {

	/**
	 * The waterfall id is the key into the dispatch unit map. Placements that share a waterfall id
	 * share one unit. When the constructor builds that unit, the last such placement's
	 * showStaticAdUnit wins.
	 */
	public static abstract class Placement
	{
		private final String waterfallId;
        private final boolean showStaticAdUnit;

		public Placement(String waterfallId, boolean showStaticAdUnit)
		{
			this.waterfallId = waterfallId;
            this.showStaticAdUnit = showStaticAdUnit;
		}

		public String getWaterfallId() {
			return waterfallId;
		}

        public boolean getShowStaticAdUnit()
        {
            return showStaticAdUnit;
        }

        public abstract boolean isEnabled(RemoteConfig config);
	}

	private List<Placement> pendingPlacements;

    private final Logger log;

	private Map<String, InterstitialAdDispatchUnit> wrappersByWaterfallId;
    /**
     * This is null until the first remote config load succeeds. Null means "not initialized" to
     * showInterstitial and start.
     */
    private RemoteConfig adControllerHolder;

    protected InterstitialAds(Context context, PurchaseStore appStore, IUserTargetingInformation userTargeting, String cloudConfigUrl, int configFetchRetryDelay, Placement... placements) {
        this(context, appStore, userTargeting, cloudConfigUrl, configFetchRetryDelay, LogManager.getLogger("BaseInterstitialAds"), placements);
    }

	protected InterstitialAds(Context context, PurchaseStore appStore, IUserTargetingInformation userTargeting, String cloudConfigUrl, int configFetchRetryDelay, Logger log, Placement... placements) {
		this.log = log;

		// At least one placement is required, because only waterfall ids passed here are known
		// later.
		if (placements.length == 0)
		{
			throw new RuntimeException("No interstitial placements was provided!");
		}		

		wrappersByWaterfallId = new HashMap<String, InterstitialAdDispatchUnit>();
		for (Placement placement : placements) {
			// Each unit gets its own statistics collector. The waterfall id is also used as the
			// AdMob ad unit id.
			wrappersByWaterfallId.put(placement.getWaterfallId(), new InterstitialAdDispatchUnit(context, createUnitConfig(appStore, placement.getWaterfallId()), placement.getShowStaticAdUnit(), new PlatformStatisticsCollector(), userTargeting, log));
		}
		pendingPlacements = new ArrayList<InterstitialAds.Placement>();

		fetchSettings(context, cloudConfigUrl, configFetchRetryDelay);

		// Pauses and resumes every unit with the application lifecycle. A unit whose dispatcher
		// has not been created yet ignores these calls.
		BaseApplication.getInstance().getLifecycle().addObserver(new LifecycleObserver() {
			@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
			private void pauseAll()
			{
				for (Map.Entry<String, InterstitialAdDispatchUnit> entry : wrappersByWaterfallId.entrySet()) {
					entry.getValue().pause();
				}
			}
			@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
			private void resumeAll()
			{
				for (Map.Entry<String, InterstitialAdDispatchUnit> entry : wrappersByWaterfallId.entrySet()) {
					entry.getValue().resume();
				}
			}
		});
	}

	/**
	 * Shows an interstitial ad for particular placement.
	 * The passed OnAdShowListener gets an error if the configuration is not loaded yet or the placement is disabled.
	 */
	public void showInterstitial(final Placement placement, final OnAdShowListener listener) {
		// The null check comes first, so isEnabled is never given a null config.
		if (adControllerHolder == null || !placement.isEnabled(adControllerHolder))
		{
			listener.onError(
				adControllerHolder == null ? "Not initialized yet": "Placement is disabled ",
				AdInfo.EmptyInfo
			);
		}
		else
		{
			// Throws for a placement whose waterfall id was not passed to the constructor.
			checkWaterfallId(placement.getWaterfallId());
			wrappersByWaterfallId.get(placement.getWaterfallId()).showAd(listener);
		}
	}

	/**
	 * @return whether interstitial ad has been loaded for this particular placement.
	 */
	public boolean isAdLoaded(Placement placement) {
		checkWaterfallId(placement.getWaterfallId());
		return wrappersByWaterfallId.get(placement.getWaterfallId()).isAdLoaded();
	}

	/**
	 * Starts interstitial ads for passed placements.
	 * NOTE: this method can be called multiple times with different placements; placements passed before
	 * the configuration is loaded are started once it has loaded.
	 */
	public void start(Placement... placements) {
		// Before the config loads, placements are only queued and their ids are not checked. An
		// unknown id throws later, when onLoadSuccessful replays the queue.
		if (adControllerHolder == null) {
			pendingPlacements.addAll(Arrays.asList(placements));
		} else {
			for (Placement placement : placements) {
				checkWaterfallId(placement.getWaterfallId());
				configureWrapper(wrappersByWaterfallId.get(placement.getWaterfallId()), placement);
			}
		}
	}

    private void configureWrapper(InterstitialAdDispatchUnit adDispatchUnit, Placement placement)
    {
        // These config values are read as numbers and truncated to int.
        int delay = (int)adControllerHolder.getNumber("interstitialRetryDelaySeconds");
        int timeout = (int)adControllerHolder.getNumber("interstitialTimeoutSeconds");
        int expireAfterSeconds = (int)adControllerHolder.getNumber("interstitialExpireSeconds");

        // A placement that is disabled in the current config is not started here. It is retried
        // only when start runs for it again.
        if (placement.isEnabled(adControllerHolder)) {
            adDispatchUnit.startDispatcher(delay, timeout, expireAfterSeconds);
        }
    }

	private void checkWaterfallId(String waterfallId) {
		if (wrappersByWaterfallId.get(waterfallId) == null) {
			throw new RuntimeException("Unknown waterfall id!");
		}
	}

	private void fetchSettings(Context context, String cloudConfigUrl, int configFetchRetryDelay) {
		new RemoteConfigLoader(context, new GooglePlayAppStore.Descriptor(), cloudConfigUrl, configFetchRetryDelay).load(new RemoteConfigListener() {
            @Override
            public boolean wantUpdates() {
                return true;
            }

            @Override
            public void onLoadSuccessful(RemoteConfig newSettings) {

                // wantUpdates returns true, so this can run more than once. Each run replaces the
                // config and replays every queued placement. Units that were already started
                // ignore a repeated startDispatcher.
                adControllerHolder = newSettings;

                if (pendingPlacements.size() > 0) {
					start(pendingPlacements.toArray(new Placement[pendingPlacements.size()]));
				}
            }
        });
	}

	private InterstitialUnitConfig createUnitConfig(final PurchaseStore appStore, final String adUnitId) {
		return new InterstitialUnitConfig() {
			@Override
			public boolean enabled() {
				// This is evaluated on every call, so an ad-free purchase takes effect without
				// rebuilding the unit.
				return !appStore.isAdFree();
			}
			@Override
			public String admobAdUnitId() {
				return adUnitId;
			}
		};
	}
}
