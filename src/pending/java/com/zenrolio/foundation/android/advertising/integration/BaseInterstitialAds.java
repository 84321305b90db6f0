/*
 * Manages interstitial waterfalls keyed by config id, all built in the constructor around one
 * shared WaterfallSession. load initializes the named waterfalls; availability checks and showAd
 * go to the waterfall with the matching id, and any unconfigured id throws. stop pauses every
 * waterfall and makes queries report no ad and showAd report an error. The next load call only
 * clears that state and resumes. App lifecycle pause and resume are mirrored onto all waterfalls
 * unless stopped, and every waterfall's loaded callback goes to one optional listener.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.IAdLoadedListener;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.ads.common.ActivityRegistry;
import com.zenrolio.foundation.android.waterfall.WaterfallSession;

import shared.foundation.core.platform.logging.Log;
import shared.foundation.core.platform.logging.LogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class BaseInterstitialAds implements InterstitialAds
{

	/**
	 * Config id to waterfall; a later config with the same id overwrites the earlier entry.
	 */
	private Map<String, Waterfall> waterfalls;
	private boolean stopped;
	/**
	 * Optional; notifyAdLoaded skips it while null.
	 */
	private IAdLoadedListener adLoadedListener;

	protected BaseInterstitialAds(IUserTargetingInformation userTargetingInformation,
			WaterfallConfig... interstitialConfigs)
	{
		// Defaults startAutomatically to false and uses a class-named log.
		this(userTargetingInformation, false, LogFactory.getLog("BaseInterstitialAds"),
				interstitialConfigs);
	}

	private void initWaterfall(Context context, Waterfall waterfall)
	{
		waterfall.initialize(context);
	}

	private void notifyAdLoaded()
	{
		if (adLoadedListener != null)
		{
			adLoadedListener.onAdLoaded();
		}
	}

	private void pauseAll()
	{
		for (Entry<String, Waterfall> waterfall : waterfalls.entrySet())
		{
			waterfall.getValue().pause();
		}
	}

	private void registerActivityCallbacks()
	{
		ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(new MyActivityCallbacks());
	}

	private void resumeAll()
	{
		for (Entry<String, Waterfall> waterfall : waterfalls.entrySet())
		{
			waterfall.getValue().resume();
		}
	}


	/**
	 * An id absent from the map throws, which surfaces misconfigured ids instead of a
	 * NullPointerException later.
	 */
	private void checkWaterfallId(final String waterfallId)
	{
		if (waterfalls.get(waterfallId) == null)
		{
			throw new RuntimeException("Unknown waterfall id!");
		}
	}

	@Override
	public boolean isAdAvailable(WaterfallConfig waterfall)
	{
		if (stopped)
		{
			return false;
		}

		checkWaterfallId(waterfall.getId());
		return waterfalls.get(waterfall.getId()).isAdAvailable();
	}

	@Override
	public void load(Context context, WaterfallConfig... waterfalls)
	{
		// While stopped, load ignores its arguments: e.g. stop() then load(ctx, a) only clears the
		// flag and resumes all waterfalls, without initializing a again.
		if (stopped)
		{
			stopped = false;
			resumeAll();
			return;
		}

		for (WaterfallConfig waterfallConfig : waterfalls)
		{
			checkWaterfallId(waterfallConfig.getId());
			initWaterfall(context, this.waterfalls.get(waterfallConfig.getId()));
		}
	}

	@Override
	public void showAd(final WaterfallConfig waterfall, OnAdShowListener listener)
	{
		if (stopped)
		{
			// The listener is always answered, here through onError with AdInfo.EmptyInfo, rather
			// than dropped.
			listener.onError("Interstitial ads is stopped.", AdInfo.EmptyInfo);
			return;
		}

		checkWaterfallId(waterfall.getId());
		waterfalls.get(waterfall.getId()).showAd(listener);
	}

	@Override
	public void stop()
	{
		// The flag is set before pausing so the lifecycle onResume handler does not resume the
		// waterfalls again.
		stopped = true;
		pauseAll();
	}

	protected BaseInterstitialAds(IUserTargetingInformation userTargetingInformation,
			boolean startAutomatically,
			Log log,
			WaterfallConfig... interstitialConfigs)
	{
		// At least one config is required; an empty array throws before any state is built.
		if (interstitialConfigs.length == 0)
		{
			throw new RuntimeException("No interstitial configurations were provided!");
		}

		waterfalls = new HashMap<String, Waterfall>();
		// One session is shared by every waterfall created below.
		WaterfallSession session = new WaterfallSession();
		for (final WaterfallConfig config : interstitialConfigs)
		{
			Waterfall wf = new Waterfall(config, session, userTargetingInformation, startAutomatically, log);
			// Each waterfall's loaded callback funnels into the same notifyAdLoaded.
			wf.setAdLoadedListener(() ->
			{
				notifyAdLoaded();
			});

			waterfalls.put(config.getId(), wf);
		}

		ApplicationDelegateBase.getInstance().getAppLifecycle().addObserver(new DefaultLifecycleObserver()
		{
			@Override
			public void onCreate(LifecycleOwner owner)
			{

			}

			@Override
			public void onDestroy(LifecycleOwner owner)
			{

			}

			@Override
			public void onPause(LifecycleOwner owner)
			{
				// While stopped, app pauses and resumes are ignored, leaving the waterfalls paused
				// until load.
				if (stopped)
				{
					return;
				}

				pauseAll();
			}

			@Override
			public void onResume(LifecycleOwner owner)
			{
				if (stopped)
				{
					return;
				}

				resumeAll();
			}

			@Override
			public void onStart(LifecycleOwner owner)
			{

			}

			@Override
			public void onStop(LifecycleOwner owner)
			{

			}
		});

		// Registered once per instance on the application delegate.
		registerActivityCallbacks();
	}

	private class MyActivityCallbacks implements Application.ActivityLifecycleCallbacks
	{
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState)
		{
		}

		@Override
		public void onActivityDestroyed(Activity activity)
		{
		}

		@Override
		public void onActivityPaused(Activity activity)
		{
			// Finish a paused activity whose class name starts with a registered prefix
			String activityName = activity.getClass().getName();
			// Keys are class-name prefixes, e.g. "com.example.ads" matches
			// "com.example.ads.FullActivity"; only the first match acts, and isFinishing avoids a
			// second finish call.
			for (Entry<String, ?> e : ActivityRegistry.getExcludedActivities().entrySet())
			{
				if (activityName.startsWith(e.getKey()))
				{
					if (!activity.isFinishing())
					{
						activity.finish();
					}
					break;
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity)
		{
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState)
		{
		}

		@Override
		public void onActivityStarted(Activity activity)
		{
		}

		@Override
		public void onActivityStopped(Activity activity)
		{
		}
	}
}
