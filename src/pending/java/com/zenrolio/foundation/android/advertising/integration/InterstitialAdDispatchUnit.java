/*
 * Wraps one InterstitialAdsDispatcher that is created only after startDispatcher's delay has
 * elapsed. Until then the dispatcher is null: pause and resume do nothing, isAdLoaded returns
 * false, and showAd reports an error to the listener. Once created, the dispatcher gets its units
 * from a factory that builds AdMob interstitials and in-house static interstitials. Every unit
 * shares one execution context and one AdMob request provider, which the constructor builds from
 * the statistics collector.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.content.Context;
import android.os.Handler;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobInterstitialAdUnit;
import com.zenrolio.foundation.advertising.inhouse.InHouseInterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.AdStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.LoggingAdStatusListener;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdsDispatcher;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.analytics.logging.Logger;
import com.zenrolio.foundation.analytics.statistics.collector.StatisticsCollector;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.provider.AdExecutionContext;
import com.zenrolio.foundation.android.advertising.support.admob.AdMobRequestProvider;
import com.zenrolio.foundation.time.Clock;

final class InterstitialAdDispatchUnit extends BaseInterstitialAdUnit
{
    private InterstitialAdsDispatcher dispatcher;
    /**
     * Zero means startDispatcher has not run yet; it also serves as the guard against starting
     * twice.
     */
    private long loadStartTime;
    /**
     * Passed to the dispatcher, together with the factory's createStatic method.
     */
    private final boolean showStaticAdUnit;
    private IAdExecutionContext executionContext;
    private AdMobRequestProvider adRequest;

    InterstitialAdDispatchUnit(Context context, final InterstitialUnitConfig cloudConfig,
            boolean showStaticAdUnit, StatisticsCollector statsCollector, IUserTargetingInformation userTargeting, Logger log)
    {
        super(context, cloudConfig, statsCollector, userTargeting, log);
        this.showStaticAdUnit = showStaticAdUnit;
        this.executionContext = new AdExecutionContext(statsCollector);
        this.adRequest = new AdMobRequestProvider(executionContext);
    }

    @Override
    public void pause()
    {
    	if (dispatcher != null) {
    		dispatcher.pause();
    	}
    }

    @Override
    public void resume()
    {
    	if (dispatcher != null) {
    		dispatcher.resume();
    	}
    }

    /** Returns <code>true</code> if loaded and ready to be shown. */
    @Override
    public boolean isAdLoaded() {
        return (dispatcher != null) && dispatcher.isAdLoaded();
    }

    /** Shows an interstitial through the dispatcher, pausing unwanted activity start detection meanwhile. */
	@Override
	public void showAd(final OnAdShowListener listener) 
	{
        if (dispatcher == null)
        {
            // The listener is told of the error synchronously, and detection is not paused in this
            // branch.
            listener.onError("Interstitial ads not initialized yet (called too early).", AdInfo.EmptyInfo);
        }
        else
        {
            // Detection is resumed only on dismiss or error, after the caller's listener has run;
            // onDisplay leaves it paused.
            UnwantedStartActivityDetector.getInstance().pauseDetection();
            dispatcher.showAd(new OnAdShowListener() {
                @Override
                public void onDisplay(AdInfo info) {
                    listener.onDisplay(info);
                }

                @Override
                public void onDismiss(AdInfo info) {
                    listener.onDismiss(info);
                    UnwantedStartActivityDetector.getInstance().resumeDetection();
                }

                @Override
                public void onError(String message, AdInfo info) {
                    listener.onError(message, info);
                    UnwantedStartActivityDetector.getInstance().resumeDetection();
                }
            });
        }
	}

    /** Creates and starts the interstitial dispatcher; later calls do nothing. */
	public void startDispatcher(final int retryDelaySeconds, final int timeoutSeconds, final int expireAfterSeconds)
	{
        if (loadStartTime != 0)
            return;

        loadStartTime = Clock.now();

        // The dispatcher is started no earlier than 1.5 seconds after this unit was created.
        long threshold = 1500;

        // The elapsed time is measured against the inherited creationTime; for example, a call 400
        // ms after creation waits 1100 ms, and a call 2000 ms after waits max(0, -500) = 0.
        long elapsed = loadStartTime - creationTime;
        long waitTime = Math.max(0, threshold - elapsed);
        // A Handler built without arguments uses the calling thread's Looper, so this must be
        // called on a thread that has one, and the dispatcher is created on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatcher = new InterstitialAdsDispatcher(createAdUnitFactory(), showStaticAdUnit, statsCollector, log);
                dispatcher.setRetryDelaySeconds(retryDelaySeconds);
                dispatcher.setTimeoutSeconds(timeoutSeconds);
                dispatcher.setExpireSeconds(expireAfterSeconds);
                dispatcher.start();
            }
        }, waitTime);
	}

    @Override
    public void setAdStatusListener(AdStatusListener adStatusListener) {
        // Only stored in the inherited field; the AdMob units made by the factory get their own
        // LoggingAdStatusListener instead.
        statusListener = adStatusListener;
    }

    private ContentAdUnitFactory<InterstitialAdUnit> createAdUnitFactory()
    {
        return new ContentAdUnitFactory<InterstitialAdUnit>() {
            @Override
            public InterstitialAdUnit create() {
                // The factory builds a new AdMob unit on each call, using the ad unit id from the
                // inherited config.
                AdMobInterstitialAdUnit admobUnit = new AdMobInterstitialAdUnit(context, executionContext, adRequest, config.admobAdUnitId(), userTargeting);
                admobUnit.setAdStatusListener(new LoggingAdStatusListener());
                return admobUnit;
            }

            @Override
            public InterstitialAdUnit createStatic() {
                InHouseInterstitialAdUnit inhouseUnit = new InHouseInterstitialAdUnit(context, executionContext);
                return inhouseUnit;
            }
        };
    }
}
