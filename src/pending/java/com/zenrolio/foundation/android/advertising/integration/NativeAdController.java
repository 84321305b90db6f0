/*
 * Builds and drives a NativeAdsDispatcher for a native ad container. The constructor creates an
 * execution context and the dispatcher, ties dispatcher pause and resume to the app lifecycle, and
 * starts the dispatcher 1500 ms later. Units come from a factory that creates AdMob native units
 * for the provider's ad unit id, or static units from the provider using the execution context.
 * Availability and showing are refused while stopped, and showAd reports an error through the
 * listener if no dispatcher exists.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobNativeAdUnit;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit;
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.ads.common.AdExecutionContextImpl;
import com.zenrolio.foundation.android.advertising.diagnostics.Diagnostics;

import shared.foundation.core.platform.advertising.status.AdStatusListener;
import shared.foundation.core.platform.logging.Log;
import shared.foundation.core.platform.logging.LogFactory;

/**
 * Abstract native ad controller class implementing state-related methods
 * of a native ad container.
 */
public abstract class NativeAdController extends AdController<NativeAdUnit>
{
    private final Context context;
    private NativeAdsDispatcher dispatcher;
    private IAdExecutionContext executionContext;
    private boolean stopped;

    protected NativeAdController(Context context, AdUnitProvider adUnitProvider,
                                 AdStatusListener adStatusListener)
    {
        this(context, adUnitProvider, adStatusListener, LogFactory.getLog("NativeAdController"));
    }

    protected NativeAdController(Context context, AdUnitProvider adUnitProvider,
                                 AdStatusListener adStatusListener, Log logger)
    {
        super(adUnitProvider, adStatusListener, null, logger);
        this.context = context;
        initialize();
    }

    private ContentAdUnitFactory<NativeAdUnit> createAdUnitFactory()
    {
        return new ContentAdUnitFactory<NativeAdUnit>()
        {
            @Override
            public NativeAdUnit create()
            {
                // Every create call makes a fresh AdMob unit for the provider's current id and
                // attaches the status listener.
                AdMobNativeAdUnit adUnit = new AdMobNativeAdUnit(context, adUnitProvider.getAdUnitId());
                adUnit.setAdStatusListener(adStatusListener);
                return adUnit;
            }

            @Override
            public NativeAdUnit createStatic()
            {
                // Uses the execution context that initialize sets before the dispatcher is built.
                return adUnitProvider.createStaticUnit(executionContext);
            }
        };
    }


    private void initialize()
    {
        logger.info("Native ad stack is enabled, initializing");

        // Created before the dispatcher so createStatic finds it set.
        executionContext = new AdExecutionContextImpl(settings);

        dispatcher = new NativeAdsDispatcher(createAdUnitFactory(), settings, Diagnostics.getMonitoringConfig(), false, logger);
        // Forwards the dispatcher's loaded events to the inherited notifyAdLoaded.
        dispatcher.setAdLoadedListener(() -> notifyAdLoaded());

        ApplicationDelegateBase.getInstance().getAppLifecycle().addObserver(new DefaultLifecycleObserver()
        {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner)
            {

            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner)
            {

            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner)
            {
                // Pausing is unconditional, while resumeAds is skipped when stopped.
                pauseAds();
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner)
            {
                resumeAds();
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner)
            {

            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner)
            {

            }
        });


        // Start the dispatcher after a short delay
        new Handler().postDelayed(() -> startDispatcher(), 1500);
    }

    /**
     * Run by the delayed post in initialize; new Handler() binds to the constructing thread's
     * Looper, so the constructor needs a Looper thread, and until the delay ends the dispatcher
     * exists but is unstarted.
     */
    private void startDispatcher()
    {
        dispatcher.start();
    }

    public boolean isAdAvailable()
    {
        if (stopped)
        {
            return false;
        }

        // True only when a dispatcher exists and reports a loaded ad.
        return dispatcher != null && dispatcher.isAdLoaded();
    }

    public void pauseAds()
    {
        if(dispatcher != null) {
            dispatcher.pause();
        }
    }

    /**
     * Delegates to the dispatcher's resetAdShowListener; does nothing before the dispatcher
     * exists.
     */
    public void clearAdShowListener() {
        if(dispatcher != null) {
            dispatcher.resetAdShowListener();
        }
    }

    public void resumeAds()
    {
        // Resuming is suppressed while stopped, unlike pauseAds.
        if (stopped)
        {
            return;
        }

        if(dispatcher != null) {
            dispatcher.resume();
        }
    }

    public void showAd(OnAdShowListener listener)
    {
        if (stopped)
        {
            // The listener is always answered; both refusal paths pass AdInfo.EmptyInfo.
            listener.onError("Native ads is stopped.", AdInfo.EmptyInfo);
            return;
        }

        if (dispatcher == null)
        {
            listener.onError("Native ads not initialized yet (called too early).", AdInfo.EmptyInfo);
        }
        else
        {
            dispatcher.showAd(listener);
        }
    }
}
