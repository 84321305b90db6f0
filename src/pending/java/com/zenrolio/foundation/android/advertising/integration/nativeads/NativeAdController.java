/*
 * Base class for native ad controllers. Construction builds an execution context and a
 * NativeAdsDispatcher, whose ad units come from the supplied NativeAdUnitFactory. It also
 * registers an app-lifecycle observer that resumes or pauses the dispatcher and schedules the
 * dispatcher to start 1500 ms later. The public methods forward to the dispatcher, guarded by a
 * null check and by the stopped flag.
 */
package com.zenrolio.foundation.android.advertising.integration.nativeads;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.AdsDispatcher;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit;
import com.zenrolio.foundation.advertising.provider.content.NativeAdsDispatcher;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnostics;
import com.zenrolio.foundation.android.advertising.provider.DefaultAdExecutionContext;

import l8.BaseAdController;

import qb.Logger;
import qb.LoggerFactory;

import rb.ExecutionScheduler;

public abstract class NativeAdController extends BaseAdController<NativeAdUnit> {
    private NativeAdsDispatcher adsDispatcher;
    private IAdExecutionContext adExecutionContext;
    private final Context context;
    private final NativeAdUnitFactory adFactory;
    /**
     * When true, isAdLoaded reports false, resumeAds does nothing and showAd reports an error;
     * pauseAds and resetAdShowListener ignore it.
     */
    private boolean stopped;

    /**
     * create builds a unit with the stored context and attaches the status listener inherited from
     * BaseAdController; createStatic uses adExecutionContext, so it depends on initialize having
     * assigned it first.
     */
    private ContentAdUnitFactory<NativeAdUnit> createAdUnitFactory() {
        return new ContentAdUnitFactory<NativeAdUnit>() {

            @Override
            public NativeAdUnit create() {
                NativeAdUnit adUnit = adFactory.createAdUnit(context);
                adUnit.setAdStatusListener(NativeAdController.this.adStatusListener);
                return adUnit;
            }

            @Override
            public NativeAdUnit createStatic() {
                return adFactory.createStaticAdUnit(adExecutionContext);
            }
        };
    }

    private void initialize() {
        Logger logger = this.logger;
        logger.info("Native ad stack is enabled, initializing");
        // The context and dispatcher are built before the lifecycle observer is registered,
        // because the observer's callbacks go straight to the dispatcher.
        this.adExecutionContext = new DefaultAdExecutionContext(this.executionScheduler);
        // The boolean false and the shared AdDiagnostics instance are fixed here for every
        // subclass.
        this.adsDispatcher = new NativeAdsDispatcher(createAdUnitFactory(), this.executionScheduler, AdDiagnostics.getInstance(), false, logger);
        this.adsDispatcher.setAdLoadedListener(this::onAdLoaded);
        // Coming to the foreground resumes ads and going to the background pauses them; resume
        // still respects the stopped flag.
        ApplicationDelegateBase.getInstance().getAppLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                NativeAdController.this.resumeAds();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                NativeAdController.this.pauseAds();
            }
        });
        // A Handler made without arguments binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, such as the main thread, or Android
        // throws.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                NativeAdController.this.startAdsDispatcher();
            }
        }, 1500);
    }

    private void startAdsDispatcher() {
        this.adsDispatcher.start();
    }

    /**
     * False when stopped or when no dispatcher exists; otherwise whatever the dispatcher reports.
     */
    public boolean isAdLoaded() {
        if (this.stopped) {
            return false;
        }
        AdsDispatcher<NativeAdUnit> dispatcher = this.adsDispatcher;
        return dispatcher != null && dispatcher.isAdLoaded();
    }

    public void pauseAds() {
        AdsDispatcher<NativeAdUnit> dispatcher = this.adsDispatcher;
        if (dispatcher != null) {
            dispatcher.pause();
        }
    }

    public void resetAdShowListener() {
        NativeAdsDispatcher nativeAdsDispatcher = this.adsDispatcher;
        if (nativeAdsDispatcher != null) {
            nativeAdsDispatcher.resetAdShowListener();
        }
    }

    public void resumeAds() {
        if (!this.stopped) {
            AdsDispatcher<NativeAdUnit> dispatcher = this.adsDispatcher;
            if (dispatcher != null) {
                dispatcher.resume();
            }
        }
    }

    /**
     * The listener must be non-null, since every path reports to it: an error with
     * AdInfo.EmptyInfo when stopped or without a dispatcher, or the dispatcher's own result.
     */
    public void showAd(OnAdShowListener listener) {
        if (this.stopped) {
            listener.onError("Native ads is stopped.", AdInfo.EmptyInfo);
            return;
        }
        NativeAdsDispatcher nativeAdsDispatcher = this.adsDispatcher;
        if (nativeAdsDispatcher == null) {
            listener.onError("Native ads not initialized yet (called too early).", AdInfo.EmptyInfo);
        } else {
            nativeAdsDispatcher.showAd(listener);
        }
    }

    protected NativeAdController(Context context, NativeAdUnitFactory adFactory, ExecutionScheduler executionScheduler) {
        // Uses a logger named "NativeAdController".
        this(context, adFactory, executionScheduler, LoggerFactory.getLogger("NativeAdController"));
    }


    protected NativeAdController(Context context, NativeAdUnitFactory adFactory, ExecutionScheduler executionScheduler, Logger logger) {
        super(adFactory, executionScheduler, logger);
        this.context = context;
        this.adFactory = adFactory;
        // Runs last so that context and adFactory are set before the unit factory can use them;
        // fields of a further subclass are still unset at this point.
        initialize();
    }
}
