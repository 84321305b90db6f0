/*
 * Manages the ads shown inside one host view, from request to display to teardown. Requests go out
 * through AdRequestRunnable and AdRequestTask. A received ad view is first added hidden under the
 * "PENDING" tag, either as a canvas from showNewAd or wrapped by addPendingView. ShowAdRunnable,
 * posted to the main looper, then promotes it to "CURRENT", with a fade or a two-stage 3D
 * rotation, fires the listener events and sends tracking. Mediation adapters report through
 * AdapterListenerImpl and canvas ads through ViewCallback. Passback ads wait for scheduleShowAd or
 * a 25-second timer, and the shared destroyRequested and passbackPending flags decide which of the
 * two acts.
 */
package com.admarvel.android.ads.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.admarvel.android.ads.internal.interfaces.AdCanvasListener;
import com.admarvel.android.ads.internal.listener.ViewListenerDispatcher;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapter;
import com.admarvel.android.ads.internal.mediation.AdMarvelAdapterListener;
import com.admarvel.android.ads.internal.mediation.AdapterFactory;
import com.admarvel.android.ads.internal.mediation.banner.GenericBannerAdapterBridge;
import com.admarvel.android.ads.internal.request.task.AdRequestTask;
import com.admarvel.android.ads.internal.util.AdHistoryDumpStore;
import com.admarvel.android.ads.internal.util.AndroidVersion;
import com.admarvel.android.ads.internal.util.ExecutorProvider;
import com.admarvel.android.ads.internal.util.LocationTracker;
import com.admarvel.android.ads.internal.util.Logging;
import com.admarvel.android.ads.internal.util.Rotate3dAnimation;
import com.admarvel.android.ads.internal.util.SdkBroadcastReceiver;
import com.admarvel.android.ads.internal.util.SensorTracker;
import com.admarvel.android.ads.internal.util.offline.OfflineTracker;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Per-view state and behaviour behind the host ad view: request settings, the current ad and
 * adapter, animation and sizing options, visibility tracking and the callbacks that adapters and
 * canvases report into.
 */
public class AdMarvelViewPrivate {

    /**
     * Holds the activity of the view
     */
    public WeakReference<Activity> activityRef;

    /**
     * Holds the orientation of the hosting activity of view
     */

    public int orientation;

    /**
     * Holds the current device connectivity of the hosting activity
     */

    public int deviceConnectivity;

    /**
     * Holds the adapter factory containing all the mediation adapters
     */
    public AdapterFactory adapterFactory;

    /**
     * When true, fadeIn and animateAndSwap do nothing and ShowAdRunnable always swaps the pending
     * view in directly; set from the "disableAnimation" layout attribute.
     */
    public boolean disableAnimation;


    public int adIndex;


    /**
     * Holds the adapter for the current ad request
     */
    public AdMarvelAdapter adapter;

    /**
     * Holds whether a current ad request is going on
     */

    public boolean requesting;


    /**
     * Whole-number exposure written on the main thread by VisibilityTask's measuring runnable and
     * read on the executor thread by ExposureCheckRunnable when it reports viewability.
     */
    private int exposurePercent;


    /**
     * Holds the handle to call schedule Visibilty detection thread pool
     */
    private ScheduledThreadPoolExecutor executor;
    /**
     * Holds whether scheduled Visibilty detection is active
     */

    private boolean visibilityTaskActive;


    /**
     * The tick listener registered with the scheduler while tracking is active; replaced on each
     * start and dropped on stop.
     */
    private VisibilityTask visibilityTask;


    /**
     * Obtained lazily from VisibilityScheduler.getInstance(), both when tracking starts and when
     * it stops, so stop works even if start never ran.
     */
    private VisibilityScheduler visibilityManager;

    /**
     * Holds the current view
     */
    public View currentView;


    /**
     * Holds the size of the ad
     */
    public AdSize adSize;
    /**
     * Holds the height of the current ad container
     */
    public int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Holds whether the ad has to take the full height available
     */
    public boolean heightAuto;
    /**
     * Holds the default ad width
     */
    public int defaultWidth = -1;

    /**
     * Weak so this helper and its posted tasks do not keep the view alive; every method that needs
     * the view checks get() first or works inside a try.
     */
    private final WeakReference<AdMarvelView> viewRef;
    /**
     * Holds whether an ad is expanded in the current view
     */
    public boolean expanded;

    /**
     * Copied into each new canvas in showNewAd, so a change affects only ads created afterwards.
     */
    public boolean clickRedirect;

    /**
     * With the global offline flag on, tracking goes through OfflineTracker only while this is
     * false; when it is true no tracking is sent at all for this view.
     */
    public boolean offlineSdkDisabled;
    public boolean forceRefresh;

    /**
     * Read from the owner when a request starts and passed into AdRequestTask as the twelfth
     * request parameter.
     */
    public boolean adCacheEnabled;
    public boolean preloadEnabled;

    /**
     * Passed both to each new canvas and to each request task, so border drawing follows the value
     * current at that moment.
     */
    public boolean showBorder;

    public boolean useHardwareLayer;

    public boolean forceSize;

    public boolean transparent;

    /**
     * Rebuilt on every loadAd call, so only the bridge for the latest generic banner ad stays
     * referenced.
     */
    public GenericBannerAdapterBridge adapterBridge;

    /**
     * Second stage of a request on API 11 and later: it runs on the shared executor and starts
     * AdRequestTask on AsyncTask.THREAD_POOL_EXECUTOR, so several tasks can run in parallel rather
     * than one at a time on the default serial executor.
     */
    public static class ExecuteAdRequestRunnable implements Runnable {

        private final WeakReference<Context> contextRef;
        private final Map<String, Object> params;
        private final String partnerId;
        private final String siteId;
        private final String androidId;
        private final String excluded;
        private final int retryNum;
        private final int orientation;
        private final String deviceConnectivity;
        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;
        /**
         * Snapshots of the owner's flags taken when the request was queued; later changes on the
         * owner do not affect this request.
         */
        boolean preloadEnabled, adCacheEnabled;

        public ExecuteAdRequestRunnable(Context context, Map<String, Object> params, String partnerId,
                                 String siteId, String androidId, int orientation, String deviceConnectivity, AdMarvelView view,
                                 AdMarvelViewPrivate owner, int retryNum, String excluded, boolean adCacheEnabled,
                                 boolean preloadEnabled) {
            this.contextRef = new WeakReference<Context>(context);
            this.params = params;
            this.partnerId = partnerId;
            this.siteId = siteId;
            this.androidId = androidId;
            this.orientation = orientation;
            this.deviceConnectivity = deviceConnectivity;
            this.viewRef = new WeakReference<AdMarvelView>(view);
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
            this.retryNum = retryNum;
            this.excluded = excluded;
            this.preloadEnabled = preloadEnabled;
            this.adCacheEnabled = adCacheEnabled;

        }

        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Returns without a request if the context, view or owner has been collected since
            // queueing.
            if (contextRef.get() == null || viewRef.get() == null || ownerRef == null
                    || ownerRef.get() == null) {
                return;

            }
            try {
                // AdRequestTask receives 14 positional arguments: params, partner id, site id,
                // android id, orientation, connectivity, view, retry number, excluded ids,
                // software-layer flag, border flag, cache flag, preload flag and owner. The task
                // reads them by index, so this order must match its reader and the pre-API-11 call
                // below.
                new AdRequestTask(this.contextRef.get()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new Object[]{this.params, this.partnerId, this.siteId,
                                this.androidId, this.orientation, this.deviceConnectivity,
                                viewRef.get(), this.retryNum, this.excluded,
                                viewRef.get().isSoftwareLayer(), ownerRef.get().showBorder,
                                this.adCacheEnabled, this.preloadEnabled, this.ownerRef.get()});

            } catch (Exception e) {
            }

        }

    }

    /**
     * First stage of a request, posted to the main looper, for example by the retry path in
     * AdapterListenerImpl. It chooses how to start AdRequestTask according to the platform API
     * level.
     */
    public static class AdRequestRunnable implements Runnable {

        private final WeakReference<Context> contextRef;
        private final Map<String, Object> params;
        private final String partnerId;
        private final String siteId;
        private final String androidId;
        private final String excluded;
        private final int retryNum;
        private final int orientation;
        private final String deviceConnectivity;
        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;

        public AdRequestRunnable(Context context, Map<String, Object> params, String partnerId,
                          String siteId, String androidId, int orientation, String deviceConnectivity, AdMarvelView view,
                          AdMarvelViewPrivate owner, int retryNum, String excluded) {
            this.contextRef = new WeakReference<Context>(context);
            this.params = params;
            this.partnerId = partnerId;
            this.siteId = siteId;
            this.androidId = androidId;
            this.orientation = orientation;
            this.deviceConnectivity = deviceConnectivity;
            this.viewRef = new WeakReference<AdMarvelView>(view);
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
            this.retryNum = retryNum;
            this.excluded = excluded;

        }

        @Override
        public void run() {
            Context context = this.contextRef.get();
            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();

            // If any referent is gone the request is dropped without a failure callback.
            if (context == null || view == null || owner == null) {
                return;

            }

            // executeOnExecutor first appeared in API 11, so newer platforms hand off to
            // ExecuteAdRequestRunnable while older ones call execute directly.
            if(AndroidVersion.getSdkVersion()>=11){

                // Cache and preload flags are read from the owner here, at queue time, and frozen
                // into the runnable.
                ExecutorProvider.getInstance().getExecutor().execute(
                        new ExecuteAdRequestRunnable(
                                context,
                                params,
                                partnerId,
                                siteId,
                                androidId,
                                orientation,
                                deviceConnectivity,
                                view,
                                owner,
                                retryNum,
                                excluded,
                                owner.adCacheEnabled,
                                owner.preloadEnabled));
            }else{
                try {

                    // Same 14-argument order as ExecuteAdRequestRunnable; any exception from
                    // starting the task is swallowed and no failure is reported.
                    new AdRequestTask(context).execute(new Object[]{
                            params, partnerId, siteId, androidId, orientation,
                            deviceConnectivity, view, retryNum, excluded,
                            view.isSoftwareLayer(), owner.showBorder, owner.adCacheEnabled,
                            owner.preloadEnabled, owner});
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Second half of the animated swap, posted to the host view when animateAndSwap's outgoing
     * rotation ends. It replaces the current child with the pending one, rotates it in, and fires
     * the received or fetched event.
     */
    public static class AdSwapRunnable implements Runnable {

        private final WeakReference<View> viewRef;
        private final WeakReference<AdMarvelView> adViewRef;
        private final AdMarvelAd ad;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;

        public AdSwapRunnable(View view, AdMarvelView adView, AdMarvelAd ad, AdMarvelViewPrivate owner) {
            this.viewRef = new WeakReference<View>(view);
            this.adViewRef = new WeakReference<AdMarvelView>(adView);
            this.ad = ad;
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
        }

        @Override
        public void run() {
            // The adViewRef referent is not checked here; it is read and null-checked below.
            if (viewRef == null || viewRef.get() == null || ownerRef == null || ownerRef.get() == null || adViewRef == null) {
                return;
            }
            View view = viewRef.get();
            AdMarvelView adView = adViewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (adView == null) {
                return;
            }

            // If no "CURRENT" child exists any more, for example because a destroy ran during the
            // first rotation, nothing is swapped and no event fires.
            View currentView = adView.findViewWithTag("CURRENT");

            if (currentView != null) {

                // Order matters: the old canvas is paused and prepared for destroy before the host
                // drops all children, so it stops work before it is detached.
                owner.releaseView(currentView);
                owner.fadeIn();
                view.setVisibility(View.VISIBLE);
                view.setTag("CURRENT");
                adView.removeAllViews();
                adView.addView(view);
                // While an ad is expanded, which onExpand sets and onClose clears in the adapter
                // listener, the old adapter view is not cleaned up.
                if (!owner.expanded) {
                    owner.cleanupView(currentView);
                }

                // Apply a rotation animation to it

                float centerX = adView.getWidth() / 2.0f;
                float centerY = adView.getHeight() / 2.0f;
                // The pivot is the host's centre and the depth is 30 percent of its width; for a
                // 320-pixel-wide host, centerX is 160 and depthZ is -96. This half turns from 90
                // to 0 degrees, completing the 0 to -90 turn started in animateAndSwap.
                float depthZ = -0.3f * adView.getWidth();

                Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX,
                        centerY, depthZ, false);

                // Each half lasts 700 ms, so a full animated swap takes about 1.4 seconds;
                // fill-after keeps the final orientation.
                rotation.setDuration(700);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());

                // Start the animation
                adView.startAnimation(rotation);


                if (ad != null) {

                    // Views in the fetched model get onAdFetched instead of onReceiveAd, never
                    // both.
                    if (adView.isAdFetchedModel()) {
                        owner.eventReporter.onAdFetched(adView.getContext(), adView, ad.getSiteId(), ad.getId(),
                                ad.getTargetParams(), ad.getIpAddress());

                    } else {
                        owner.eventReporter.onReceiveAd(adView.getContext(), adView, ad.getSiteId(), ad.getId(),
                                ad.getTargetParams(), ad.getIpAddress());


                    }
                    if (AdMarvelUtils.isLogDumpEnabled() && ad.isAdLogHistoryDumpEnabled()) {
                        // The Handler binds to the looper of the thread running this swap, which
                        // is the host view's thread since the task is posted to the view; the dump
                        // runs one second later.
                        Handler historyDumpHandler = new Handler();
                        historyDumpHandler.postDelayed(new HistoryDumpRunnable(ad, adView.getContext()), 1000);
                    }
                }

            }

        }

    }

    /**
     * Writes an ad's history dump through AdHistoryDumpStore. It holds strong references to the ad
     * and context until it runs.
     */
    public static class HistoryDumpRunnable implements Runnable {

        private final Context context;
        private final AdMarvelAd ad;

        public HistoryDumpRunnable(AdMarvelAd ad, Context context) {
            this.ad = ad;
            // An Activity context is used as given; any other non-null context is replaced by the
            // shared activity when one is still alive; otherwise the given context, possibly null,
            // is kept.
            if (context instanceof Activity) {
                this.context = context;

            } else if (context != null && sharedActivityRef != null && sharedActivityRef.get() != null && !(context instanceof Activity)) {
                this.context = sharedActivityRef.get();
            } else {
                this.context = context;
            }
        }

        @Override
        public void run() {
            // With a null context or ad the task does nothing.
            if (this.context != null && this.ad != null) {

                AdHistoryDumpStore historyDataStore = AdHistoryDumpStore.getInstance(this.context);
                if (historyDataStore != null) {
                    // The store's counter is saved on the ad and also passed to dump with the dump
                    // string and the screenshot flag.
                    int historyCount = historyDataStore.getHistoryCounter(this.context);
                    this.ad.setAdHistoryCounter(historyCount);
                    historyDataStore.dump(this.ad.getAdHistoryDumpString(), historyCount, this.ad.isAdScreenshotDumpEnabled());
                }

            }
            return;

        }
    }

    /**
     * Sends tracking for the ad of the current child through OfflineTracker, on a Handler bound to
     * the calling thread's looper.
     */
    public static class OfflineTrackingRunnable implements Runnable {

        private final WeakReference<AdMarvelView> viewRef;

        public OfflineTrackingRunnable(AdMarvelView view) {
            this.viewRef = new WeakReference<AdMarvelView>(view);
        }

        @Override
        public void run() {
            AdMarvelView view = viewRef.get();
            if (view == null) {
                return;
            }
            Handler handler = new Handler();
            Context context = view.getContext();
            View currentView = view.findViewWithTag("CURRENT");

            // Only a canvas child carries an ad here; mediated ads sit in a FrameLayout container
            // and are skipped.
            if ((currentView != null) && (currentView instanceof AdCanvasView)) {
                AdMarvelAd ad = ((AdCanvasView) currentView).getAdMarvelAd();
                if (ad != null) {
                    new OfflineTracker().sendTrackingEvents(ad, context, handler);
                }
            }
        }

    }

    /**
     * Asks the current canvas to refresh; a mediated container or an empty view is left alone.
     */
    public static class RefreshRunnable implements Runnable {

        private final WeakReference<AdMarvelView> viewRef;

        public RefreshRunnable(AdMarvelView view) {
            this.viewRef = new WeakReference<AdMarvelView>(view);
        }

        @Override
        public void run() {
            AdMarvelView view = viewRef.get();
            if (view == null) {
                return;
            }
            View currentView = view.findViewWithTag("CURRENT");

            if ((currentView != null) && (currentView instanceof AdCanvasView)) {

                ((AdCanvasView) currentView).refresh();
            }
        }

    }

    /**
     * Tears down the host view: it releases the current canvas, destroys the adapter view unless
     * expanded, removes all children, clears the shared activity, unregisters the SDK receiver,
     * stops sensor and location updates and releases AdWebView.
     */
    public static class DestroyRunnable implements Runnable {

        private final WeakReference<AdMarvelViewPrivate> ownerRef;

        public DestroyRunnable(AdMarvelViewPrivate owner) {
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
        }

        @Override
        public void run() {

            if (ownerRef == null || ownerRef.get() == null || ownerRef.get().viewRef == null) {
                return;
            }
            AdMarvelView view = ownerRef.get().viewRef.get();
            AdMarvelViewPrivate viewPrivate = ownerRef.get();

            if (view == null) {
                return;
            } else {
                View currentView = view.findViewWithTag("CURRENT");

                viewPrivate.releaseView(currentView);

                if (!viewPrivate.expanded) {
                    viewPrivate.destroyCurrentAdapter(view);
                }


                view.removeAllViews();
                // sharedActivityRef is static, so clearing it here affects every instance, not
                // just this one.
                if (sharedActivityRef != null) {
                    sharedActivityRef.clear();

                }
                // All four steps share one try: if unregisterReceiver throws, as Android does for
                // a receiver that is not registered, the sensor and location steps are skipped as
                // well.
                try {
                    view.getContext().getApplicationContext().unregisterReceiver(SdkBroadcastReceiver.getInstance());
                    SensorTracker sensorTracker = SensorTracker.getInstance();
                    if (sensorTracker != null && sensorTracker.isRegistered()) {
                        sensorTracker.stop();
                    }
                    LocationTracker locationTracker = LocationTracker.getInstance();

                    if (locationTracker != null) {
                        locationTracker.stopUpdates(view.getContext());
                    }
                } catch (Exception e) {
                }
                // Runs outside the try, so the web view release happens even when the steps above
                // failed.
                AdWebView.release();

            }

        }

    }

    /**
     * Removes one "PENDING" child, if any, from the host; posted after a failure so it runs on the
     * main looper.
     */
    public static class RemovePendingRunnable implements Runnable {

        final WeakReference<AdMarvelView> viewRef;

        public RemovePendingRunnable(AdMarvelView view) {

            this.viewRef = new WeakReference<AdMarvelView>(view);
        }

        @Override
        public void run() {
            AdMarvelView view = viewRef.get();
            if (view == null) {
                return;
            }
            View pendingView = view.findViewWithTag("PENDING");
            if (pendingView != null) {
                view.removeView(pendingView);
            }
        }

    }

    /**
     * Receives mediation adapter callbacks and turns them into host-view actions. It reads
     * owner.adMarvelAd at each call, so it always works on the owner's latest ad; the
     * constructor's ad argument is not stored.
     */
    public static class AdapterListenerImpl implements AdMarvelAdapterListener {

        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;


        public AdapterListenerImpl(AdMarvelView view, AdMarvelAd adMarvelAd, AdMarvelViewPrivate owner) {

            this.viewRef = new WeakReference<AdMarvelView>(view);

            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);


        }

        /**
         * An adapter that hands back a view has it staged through addPendingView; the display step
         * runs only if staging succeeded, since addPendingView already reports the failure
         * otherwise.
         */
        @Override
        public void onReceiveAd(View view) {

            AdMarvelView adView = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (adView != null && owner != null) {
                if (owner.addPendingView(view, owner.adMarvelAd, adView.getContext())) {
                    this.onReceiveAd();
                }
            }

        }

        @Override
        public void onReceiveAd() {

            AdMarvelView adView = null;
            AdMarvelViewPrivate owner = null;
            AdMarvelAd adMarvelAd = null;
            try {

                adView = viewRef.get();
                owner = ownerRef.get();

                if (adView != null && owner != null) {
                    owner.requesting = false;
                    adMarvelAd = owner.adMarvelAd;

                    if (adMarvelAd != null) {

                        // When an adapter is already set, it is replaced by the factory's adapter
                        // keyed by the ad's network enum name.
                        if (owner.adapter != null) {
                            owner.adapter = owner.adapterFactory
                                    .getAdapter(adMarvelAd.getSdkAdNetwork().name());
                        }

                        new Handler(Looper.getMainLooper()).post(new ShowAdRunnable(adView, adMarvelAd, owner));
                    }
                }
            } catch (Exception e) {
                if (adView != null && owner != null && adMarvelAd != null) {
                    // Any exception in the steps above is reported as failure code 205 with its
                    // reason from AdUtils; if the view, owner or ad was unavailable nothing is
                    // reported.
                    owner.eventReporter.onFailedToReceiveAd(adView.getContext(), adView, 205,
                            AdUtils.getErrorReason(205), adMarvelAd
                                    .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());
                    return;
                }

            }

        }

        @Override
        public void onReceiveNativeAd(Object datum) {
        }


        @Override
        public void onFailedToReceiveAd(int errorCode, AdMarvelUtils.ErrorReason errorReason) {
            AdMarvelView adView = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();

            if (adView != null && owner != null) {
                owner.requesting = false;
                owner.passbackPending = false;
                AdMarvelAd adMarvelAd = owner.adMarvelAd;
                if (adMarvelAd != null) {

                    // Remove the pending view
                    new Handler(Looper.getMainLooper()).post(new RemovePendingRunnable(adView));

                    // Check whether we need to retry an SDK call ad
                    boolean wasRetried = false;
                    if (adMarvelAd != null
                            && adMarvelAd.getAdType() == AdMarvelAd.AdType.SDKCALL) {
                        // A retry needs the retry flag true and retrynum not above maxretries.
                        // With maxretries 2, attempts with retrynum 0, 1 and 2 each queue one
                        // more, so up to three retries follow the first try.
                        if ((adMarvelAd.getRetry() != null) && (adMarvelAd.getRetry().equals(true))
                                && (adMarvelAd.getRetrynum() <= adMarvelAd.getMaxretries())) {
                            int retryNum = adMarvelAd.getRetrynum() + 1;
                            // Each retry adds the failed banner id to the exclusion list: a null
                            // or empty list becomes just that id, and "12" with banner id "34"
                            // becomes "12,34".
                            String excluded = adMarvelAd.getExcluded();
                            if (adMarvelAd.getExcluded() == null) {
                                excluded = adMarvelAd.getBannerid();
                            } else if (adMarvelAd.getExcluded().length() > 0) {
                                excluded = excluded + "," + adMarvelAd.getBannerid();
                            } else {
                                excluded = adMarvelAd.getBannerid();
                            }
                            // With a null context no request is queued, yet wasRetried is still
                            // set below, so no failure event is reported either.
                            if (adView.getContext() != null) {
                                Logging.log("Retry : onRequestAd");
                                new Handler(Looper.getMainLooper()).post(
                                        new AdRequestRunnable(
                                                adView.getContext(),
                                                adMarvelAd.getTargetParams(), adMarvelAd
                                                .getPartnerId(), adMarvelAd.getSiteId(),
                                                adMarvelAd.getAndroidId(), adMarvelAd
                                                .getOrientation(), adMarvelAd.getDeviceConnectivity(),
                                                adView,
                                                owner,
                                                retryNum, excluded));
                            }
                            wasRetried = true;
                        }
                        if (!wasRetried) {
                            owner.requesting = false;
                            owner.passbackPending = false;

                            owner.eventReporter.onFailedToReceiveAd(adView.getContext(), adView, errorCode,
                                    errorReason, adMarvelAd
                                            .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());

                        }
                    }
                }
            }

        }


        @Override
        public void onExpand() {

            AdMarvelViewPrivate owner = ownerRef.get();
            AdMarvelView view = viewRef.get();
            if (view != null && owner != null) {
                owner.expanded = true;

                owner.eventReporter.onExpand(view);
            }

        }


        @Override
        public void onClickAd(String clickUrl) {

            AdMarvelView view = this.viewRef.get();
            AdMarvelViewPrivate owner = this.ownerRef.get();

            if (view != null && owner != null) {
                AdMarvelAd ad = owner.adMarvelAd;
                if (ad != null) {
                    owner.eventReporter.onClickAd(view.getContext(), view, clickUrl, ad
                            .getSiteId(), ad.getId(), ad.getTargetParams(), ad.getIpAddress());
                }
            }


        }


        @Override
        public void onClose() {

            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view != null && owner != null) {
                owner.expanded = false;

                owner.eventReporter.onClose(view);
            }

        }


        @Override
        public void onAudioStart() {

            AdMarvelView view = viewRef.get();
            if (view != null) {
                if (view.getVideoEventListener() != null) {
                    view.getVideoEventListener().onAudioStart();

                }
            }

        }


        @Override
        public void onAudioStop() {

            AdMarvelView view = viewRef.get();
            if (view != null) {
                if (view.getVideoEventListener() != null) {
                    view.getVideoEventListener().onAudioStop();
                }
            }

        }


        @Override
        public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents videoEvent, Map<String, String> data) {

            AdMarvelView view = viewRef.get();
            if (view != null) {
                if (view.getVideoEventListener() != null) {
                    Logging.log("onAdMarvelVideoEvent");

                    view.getVideoEventListener().onAdMarvelVideoEvent(videoEvent, data);
                }
            }
        }


    }

    /**
     * Promotes the "PENDING" child to "CURRENT" on the main looper, fires the received or fetched
     * event and sends tracking. If no pending child exists, the run does nothing. That makes a
     * second post for an ad already promoted harmless, since promotion retags the child.
     */
    public static class ShowAdRunnable implements Runnable {

        private final AdMarvelAd ad;
        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;


        public ShowAdRunnable(AdMarvelView view, AdMarvelAd ad, AdMarvelViewPrivate owner) {
            super();
            this.ad = ad;
            this.viewRef = new WeakReference<AdMarvelView>(view);
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
        }

        @Override
        public void run() {
            try {
                AdMarvelView view = viewRef.get();
                AdMarvelViewPrivate owner = ownerRef.get();
                if (view != null && owner != null) {
                    Context context = view.getContext();
                    if (context != null) {
                        View pendingView = view.findViewWithTag("PENDING");
                        if (pendingView != null) {


                            // The response JSON is prepared on the ad only when log dump or crash
                            // reporting is enabled; both branches do the same thing.
                            if (AdMarvelUtils.isLogDumpEnabled() && ad != null) {
                                ad.setResponseJson();
                            } else if (AdMarvelUtils.isCrashReportingEnabled() && ad != null) {
                                ad.setResponseJson();
                            }
                            View currentView = view.findViewWithTag("CURRENT");

                            // A direct swap happens when there is nothing to animate from,
                            // animation is off, or the current child is not on screen. Otherwise
                            // animateAndSwap runs, and AdSwapRunnable sends the events when the
                            // rotation completes.
                            if (currentView == null || owner.disableAnimation || !currentView.isShown()) {
                                owner.releaseView(currentView);
                                owner.fadeIn();
                                pendingView.setTag("CURRENT");
                                pendingView.setVisibility(View.VISIBLE);

                                view.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

                                // All children are removed, so the previous current view and any
                                // other staged views leave the hierarchy before the promoted one
                                // is added back.
                                view.removeAllViews();
                                view.addView(pendingView);
                                view.requestLayout();

                                if (!owner.expanded) {
                                    owner.cleanupView(currentView);
                                }

                                if (ad != null) {


                                    if (view.isAdFetchedModel()) {
                                        owner.eventReporter.onAdFetched(context, view, ad.getSiteId(),
                                                ad.getId(), ad.getTargetParams(), ad.getIpAddress());
                                    } else {

                                        owner.eventReporter.onReceiveAd(context, view, ad.getSiteId(), ad.getId(),
                                                ad.getTargetParams(), ad.getIpAddress());
                                    }
                                }
                                // The history dump is scheduled only on the direct path; the
                                // animated path schedules its own in AdSwapRunnable.
                                if (AdMarvelUtils.isLogDumpEnabled() && ad != null && ad.isAdLogHistoryDumpEnabled()) {

                                    Handler historyDumpHandler = new Handler();
                                    historyDumpHandler.postDelayed(new HistoryDumpRunnable(this.ad, context), 1000);
                                }

                            } else {
                                owner.animateAndSwap(pendingView, ad);

                            }

                            // Passback ads are skipped because ViewCallback already sent their
                            // tracking when the passback arrived, so this avoids sending it twice.
                            if (!"passback".equalsIgnoreCase(ad.getSubtype())) {
                                AdUtils utils = new AdUtils(context);


                                // With the global offline flag on, tracking goes through
                                // OfflineTracker unless this view disabled it, in which case
                                // nothing is sent; with the flag off it goes through AdUtils.
                                if (AdMarvelView.enableOfflineSDK && !owner.offlineSdkDisabled) {
                                    new OfflineTracker().sendTrackingEvents(ad, view.getContext(), new Handler());
                                } else if (!AdMarvelView.enableOfflineSDK) {
                                    utils.sendTrackingEvents(ad);
                                }
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Any exception during the swap is only logged, so a failed display produces no
                // failure callback.
                Logging.log(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Reports viewability for the current ad's events using the last measured exposure, then stops
     * tracking once no viewable events remain. It holds the owner strongly and runs on the
     * tracking executor or a fresh thread.
     */
    private static class ExposureCheckRunnable implements Runnable {

        private final AdMarvelViewPrivate owner;

        public ExposureCheckRunnable(AdMarvelViewPrivate owner) {
            this.owner = owner;
        }

        @Override
        public void run() {


            if (owner.adMarvelAd != null && owner.adMarvelAd.getAdMarvelEvent() != null && owner.activityRef != null) {


                EventTrackers events = owner.adMarvelAd.getAdMarvelEvent();

                ViewabilityReporter.report(events, owner.activityRef.get(), owner.exposurePercent);
                if (events.isViewableEmpty()) {
                    owner.stopVisibilityTracking();
                }

            }


        }

    }

    /**
     * Tick listener for VisibilityScheduler that measures exposure once every intervalMs and hands
     * the result to ExposureCheckRunnable.
     */
    public static class VisibilityTask implements VisibilityScheduler.Listener {

        private final long intervalMs;
        private final View view;
        private final ViewStateObserver detector;
        private Context context;
        private final AdMarvelViewPrivate owner;
        private long elapsedMs;
        private ExposureCheckRunnable exposureCheck;
        private boolean advancedDetection;
        private Runnable exposureRunnable;


        public VisibilityTask(AdMarvelViewPrivate owner, View view, long intervalMs, Context context, boolean advancedDetection) {
            super();
            this.elapsedMs = 0;
            this.advancedDetection = true;
            this.exposureRunnable = null;
            this.intervalMs = intervalMs;
            this.view = view;
            // The state observer is bound to the tracked view once; its viewState is passed into
            // every exposure measurement.
            this.detector = new ViewStateObserver(this.view);
            this.context = context;
            this.advancedDetection = advancedDetection;
            this.owner = owner;
            this.exposureCheck = new ExposureCheckRunnable(owner);


            this.exposureRunnable = new Runnable() {
                @Override
                public void run() {


                    // The measurement runs on the main looper because it reads view geometry; a
                    // missing map or missing "exposurePercentage" entry counts as 0.
                    Map<String, Object> viewParams = AdUtils.getExposureParams(view, context, VisibilityTask.this.detector.viewState, advancedDetection, true);
                    float percentage = 0.0f;

                    if (viewParams != null && viewParams.get("exposurePercentage") != null) {
                        percentage = (Float) viewParams.get("exposurePercentage");
                    }


                    // The cast truncates, so an exposure of 67.9 is stored as 67.
                    owner.exposurePercent = (int) percentage;

                    // After stopVisibilityTracking has nulled the executor, a measurement already
                    // queued still runs its check, on a new thread.
                    if (owner != null && owner.executor != null) {
                        owner.executor.execute(exposureCheck);
                    } else {
                        (new Thread(exposureCheck)).start();
                    }
                }

            };

        }


        @Override
        public void onTick(long delayMs) {
            this.elapsedMs += delayMs;
            if (this.elapsedMs >= this.intervalMs) {
                this.elapsedMs = 0;
                new Handler(Looper
                        .getMainLooper()).post(this.exposureRunnable);
            }
        }


    }

    /**
     * Sets the default flags and creates the listener dispatcher, adapter listener and canvas
     * callback. Each callback holds only weak references back to the view and this owner.
     */
    public AdMarvelViewPrivate(AdMarvelView view, AdMarvelAd adMarvelAd) {
        this.adapterFactory = null;
        this.adapter = null;

        this.clickRedirect = true;
        this.offlineSdkDisabled = false;
        this.forceRefresh = false;
        this.adCacheEnabled = false;
        this.preloadEnabled = false;
        this.showBorder = true;
        this.useHardwareLayer = false;
        this.forceSize = false;
        this.transparent = false;

        this.adapterBridge = null;

        this.viewRef = new WeakReference<AdMarvelView>(view);
        this.adMarvelAd = adMarvelAd;

        this.eventReporter = new ViewListenerDispatcher();
        this.adapterListener = new AdapterListenerImpl(view, adMarvelAd, this);
        this.viewCallback = new ViewCallback(view, this);
    }

    /**
     * Parsed from the "backgroundColor" attribute; applied to each new canvas and passed to
     * adapter requests.
     */
    public int backgroundColor;
    public final ViewCallback viewCallback;
    public final AdapterListenerImpl adapterListener;
    /**
     * Holds the activity shared by the views
     */

    public static WeakReference<Activity> sharedActivityRef;

    /**
     * Passback wait time in milliseconds, 25 seconds, used by startTimeout.
     */
    final int timeoutMs = 25000;
    public Handler timerHandler;
    /**
     * Holds the current ad that is being shown
     */

    public AdMarvelAd adMarvelAd;
    /**
     * Fans ad events out to the host's listeners; all received, failed, click, expand and close
     * events in this class go through it, except the failures reported by addPendingView.
     */
    public final ViewListenerDispatcher eventReporter;
    /**
     * Holds whether a passback ad is waiting for its callback
     */
    public boolean passbackPending = false;
    /**
     * Guards passback resolution: scheduleShowAd and onTimeout each set it when they act, so
     * whichever comes second returns early. The next passback arrival that finds it set resets it
     * instead of starting a timer.
     */
    public boolean destroyRequested = false;
    TimerCallbackRunnable timerCallback = null;

    /**
     * A 233 ms alpha rise from 0 to 1 on the whole host view, starting immediately and holding its
     * end state; skipped when animation is disabled or the view is gone.
     */
    public void fadeIn() {
        if (!disableAnimation && viewRef != null && viewRef.get() != null) {
            AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
            show.setDuration(233);
            show.startNow();
            show.setFillAfter(true);
            show.setInterpolator(new AccelerateInterpolator());

            viewRef.get().startAnimation(show);
        }
    }


    /**
     * WRAP_CONTENT is replaced by the host's measured height once laid out, for example 150 when
     * getHeight is 150, and kept as WRAP_CONTENT before layout; any other value is stored as
     * given. Nothing is stored if the view is gone.
     */
    public void setViewHeight(int viewHeight) {

        if (this.viewRef != null && this.viewRef.get() != null) {
            AdMarvelView adView = viewRef.get();
            if (viewHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                this.viewHeight = adView.getHeight() > 0 ? adView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                this.viewHeight = viewHeight;
            }

        }
    }

    /**
     * Starts exposure tracking for the current ad if it has events, tracking is not already active
     * and currentView is set; a second call while active does nothing.
     */
    public void startVisibilityTracking(Context context) {

        if (this.viewRef != null && this.viewRef.get() != null && this.adMarvelAd != null) {

            AdMarvelView view = this.viewRef.get();
            AdMarvelAd ad = this.adMarvelAd;


            if (ad != null && ad.getAdMarvelEvent() != null && !visibilityTaskActive && this.currentView != null) {
                visibilityTask = null;
                // The first child of the host is measured. After each swap the host holds only the
                // current view at index 0, and any later pending view is added after it.
                visibilityTask = new VisibilityTask(this, view.getChildAt(0), ad.getAdMarvelEvent().getMinInterval(), context, ad.isAdvancedVisibilityDetectionEnabled());

                if (visibilityManager == null) {
                    visibilityManager = VisibilityScheduler.getInstance();
                }
                visibilityManager.addListener(visibilityTask);
                if (executor == null) {
                    // A single-thread executor, created lazily, so exposure checks run one at a
                    // time in submission order.
                    executor = new ScheduledThreadPoolExecutor(1);
                }

                visibilityTaskActive = true;
            }
        }
    }


    /**
     * Reads the layout attributes from the app's res-auto namespace into the view and this helper.
     * It also keeps the activity, makes the view focusable and clickable, and registers it by GUID
     * on API 14 and later.
     */
    public void applyAttributes(Context context, AttributeSet attrs) {
        if (context != null && context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);

        }


        if (this.viewRef != null && this.viewRef.get() != null) {
            viewRef.get().setEnableAutoScaling(true);

            viewRef.get().setFocusable(true);
            viewRef.get().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            viewRef.get().setClickable(true);

            if (attrs != null) {
                // Each attribute is parsed in its own try, so one malformed value does not stop
                // the others from being applied.
                try {

                    if (attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundColor") != null) {

                        // "0" gives a fully transparent colour. Other values drop "#" and parse as
                        // hex, so "#FF0000" becomes 16711680. An eight-digit value such as
                        // "FFFF0000" exceeds the int range, parseInt throws, and the colour keeps
                        // its previous value.
                        if ("0".equals(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundColor"))) {
                            backgroundColor = 0x00000000;
                        } else {
                            backgroundColor = Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "backgroundColor").replace("#", ""), 16);
                        }
                    }

                } catch (Exception e) {
                }

                try {

                    if (this.viewRef != null && this.viewRef.get() != null && attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textBackgroundColor") != null) {

                        viewRef.get().setTextBackgroundColor(Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textBackgroundColor").replace("#", ""), 16));
                    }

                } catch (Exception e) {
                }
                try {

                    if (this.viewRef != null && this.viewRef.get() != null && attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textFontColor") != null) {

                        viewRef.get().setTextFontColor(Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textFontColor").replace("#", ""), 16));
                    }

                } catch (Exception e) {
                }
                try {

                    if (this.viewRef != null && this.viewRef.get() != null && attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textBorderColor") != null) {

                        viewRef.get().setTextBorderColor(Integer.parseInt(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textBorderColor").replace("#", ""), 16));
                    }

                } catch (Exception e) {
                }
                try {

                    if (attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "disableAnimation") != null) {

                        this.disableAnimation = Boolean.parseBoolean(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "disableAnimation"));
                    }

                } catch (Exception e) {
                }
                try {

                    // When an exception reaches the catch, click redirect is forced back to true.
                    if (attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "enableClickRedirect") != null) {
                        viewRef.get().setEnableClickRedirect(Boolean.parseBoolean(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "enableClickRedirect")));
                    }

                } catch (Exception e) {
                    viewRef.get().setEnableClickRedirect(true);
                }
                try {

                    // A size attribute sets both the container height and adSize; a missing or
                    // unparsable one switches to automatic height instead.
                    if (attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adMarvelViewSize") != null) {

                        this.setViewHeight(AdSize.getAdSize(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adMarvelViewSize")));
                        this.adSize = AdSize.parseAdSize(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adMarvelViewSize"));

                    } else {
                        // Default : Auto
                        this.heightAuto = true;

                    }
                } catch (Exception e) {
                    this.heightAuto = true;

                }

                // Finished parsing the XML attributes
                viewRef.get().setAdMarvelBackgroundColor(backgroundColor);


            }
            if (AndroidVersion.getSdkVersion() >= 14) {
                ViewRegistry.getInstance().register(viewRef.get().ADMARVEL_VIEW_GUID,
                        viewRef.get());
            }

        }

    }

    // Method for cleanup of view which is called when a new ad is shown
    public void releaseView(View releasableView) {
        // Release the top view
        if (releasableView != null) {
            // Only a canvas is paused and prepared for destroy; a mediated ad's container is left
            // to cleanupView.
            if (releasableView instanceof AdCanvasView) {
                // Pause the canvas
                AdCanvasView view = (AdCanvasView) releasableView;

                view.pause();
                // prepare the canvas for destroy
                view.prepareForDestroy();
            }
        }
    }

    public void animateAndSwap(View pendingView, AdMarvelAd ad) {

        if (!disableAnimation && this.viewRef != null && this.viewRef.get() != null) {
            AdMarvelView adView = viewRef.get();
            // We have to animate and swap
            AdMarvelView adViewClone = adView;
            // Setting GONE and then VISIBLE in a row leaves the view visible before the rotation
            // starts.
            adViewClone.setVisibility(View.GONE);

            adViewClone.setVisibility(View.VISIBLE);

            // Apply a rotation animation to it

            float centerX = adView.getWidth() / 2.0f;
            float centerY = adView.getHeight() / 2.0f;
            float depthZ = -0.3f * adView.getWidth();

            Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, centerX,
                    centerY, depthZ, true);

            rotation.setDuration(700);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());

            // Start the animation
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    adView.post(new AdSwapRunnable(pendingView, adView, ad, AdMarvelViewPrivate.this));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            adView.startAnimation(rotation);
        }
    }

    public void setAd(AdMarvelAd adMarvelAd) {
        this.adMarvelAd = adMarvelAd;
    }

    public void loadAd(AdMarvelAd adMarvelAd, Context context) {
        // Sets the ad first, so adapter callbacks read this ad as the owner's current one.
        AdMarvelView view = null;
        try {
            this.setAd(adMarvelAd);
            if (viewRef != null) {
                view = viewRef.get();
            }

            adapterBridge = new GenericBannerAdapterBridge(context, adMarvelAd, adapterListener);
            // A generic banner ad is requested only if its network data parses; otherwise, or on
            // any exception, the request is marked finished and failure code 304 is reported.
            boolean isParseSuccess = adapterBridge.parseAdNetworkData();
            if (isParseSuccess) {
                adapterBridge.requestAd();
            } else {
                requesting = false;
                eventReporter.onFailedToReceiveAd(view.getContext(), view,
                        304, AdUtils.getErrorReason(304), adMarvelAd
                                .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());
            }
        } catch (Exception e) {
            Logging.log(Log.getStackTraceString(e));
            requesting = false;
            eventReporter.onFailedToReceiveAd(view.getContext(), view,
                    304, AdUtils.getErrorReason(304), adMarvelAd
                            .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());
        }
    }

    /**
     * Mediated ads sit in a FrameLayout container made by addPendingView, so the container's first
     * child is the adapter's own view, which is handed to the adapter to destroy.
     */
    public void destroyCurrentAdapter(AdMarvelView adView) {

        View currentView = adView.findViewWithTag("CURRENT");

        if (currentView != null) {
            if (currentView instanceof FrameLayout) {
                currentView = ((FrameLayout) currentView).getChildAt(0);
                if (this.adapter != null) {
                    this.adapter.destroy(currentView);
                }
            }

            Logging.log("destroyAdapterView");
        }
    }

    /**
     * The Handler binds to the calling thread's looper. Handler and callback are kept in fields so
     * cancelTimeout can remove exactly this post before the 25 seconds pass.
     */
    public void startTimeout(AdMarvelViewPrivate owner, AdMarvelAd ad, AdMarvelView view) {
        Logging.log("AdMarvelViewPrivate:useTimerToWaitForJsCallback - timer started");
        timerHandler = new Handler();
        timerCallback = new TimerCallbackRunnable(owner, ad, view);
        timerHandler.postDelayed(timerCallback, timeoutMs);
    }

    /**
     * Fires the passback timeout; run calls the enclosing instance's onTimeout, which works from
     * the owner's current fields.
     */
    private class TimerCallbackRunnable implements Runnable {
        private final WeakReference<AdMarvelAd> adRef;
        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;

        TimerCallbackRunnable(AdMarvelViewPrivate owner, AdMarvelAd ad, AdMarvelView view) {
            this.adRef = new WeakReference<AdMarvelAd>(ad);
            this.viewRef = new WeakReference<AdMarvelView>(view);
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
        }

        @Override
        public void run() {
            Logging.log("AdMarvelViewPrivate : TimerBasedCallbackRunnable - Executed");
            onTimeout();
        }
    }

    /**
     * Blocks requests for a number of seconds by storing the expiry time in preferences, then
     * reports failure code 304.
     */
    public void blockAdRequest(String duration, AdMarvelAd adMarvelAd, Context context) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        AdMarvelView view = this.viewRef.get();
        if (context != null) {

            // To get version code and version name
            String versionName = null;
            int versionCode = -1;
            String sharedPreferenceName = null;
            // The key combines versionName, versionCode and the SDK version, so a block ends when
            // the app or SDK version changes. If package lookup fails, nothing is stored and no
            // failure is reported.
            try {
                versionName = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
                versionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
                if (versionName != null) {
                    sharedPreferenceName = "duration" + versionName + versionCode
                            + AdMarvelUtils.getSDKVersion();
                } else {
                    sharedPreferenceName = "duration" + versionCode
                            + AdMarvelUtils.getSDKVersion();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logging.log(Log.getStackTraceString(e));
            }
            if (sharedPreferenceName != null) {
                SharedPreferences pref = context.getSharedPreferences(
                        AdUtils.encodeKey("admarvel"), 0);
                SharedPreferences.Editor editor = pref.edit();
                // duration must be decimal seconds: "60" stores the time 60000 ms from now in the
                // default locale's date-time format. A non-numeric value throws out of this
                // method. The product is computed in int, so values above 2147483 seconds wrap
                // around.
                String duration_time = DateFormat.getDateTimeInstance().format(
                        new Date(System.currentTimeMillis() + Integer.parseInt(duration)
                                * 1000));
                // Both the preferences file name and the key pass through AdUtils.encodeKey.
                editor.putString(AdUtils.encodeKey(sharedPreferenceName), duration_time);
                editor.commit();

                Logging.log("requestNewAd: AD REQUEST BLOCKED, IGNORING REQUEST");
                eventReporter
                        .onFailedToReceiveAd(view.getContext(), view,
                                304, AdUtils.getErrorReason(304), adMarvelAd
                                        .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());
            }
        }

    }

    /**
     * Builds a JavaScript-type ad from raw HTML, used both as body and as xhtml, with source
     * "campaign", and displays it through the usual canvas path in showNewAd.
     */
    public void loadJavascriptAd(String htmlBody, Map<String, Object> targetParams, String partnerId, String siteId, int orientation, String deviceConnectivity) {

        AdMarvelAd ad = null;
        ad = new AdMarvelAd(htmlBody, targetParams, partnerId, siteId,
                null, orientation,
                deviceConnectivity, null);

        ad.setXhtml(htmlBody);
        ad.setAdType(AdMarvelAd.AdType.JAVASCRIPT);
        ad.setSource("campaign");
        showNewAd(ad);

    }

    /**
     * Sends a mediated request through the current adapter and stages the returned view with
     * addPendingView. With no adapter, or on any exception, the request is marked finished and
     * failure 304 is reported.
     */
    public void requestNewAd(Map<String, Object> targetParams, AdMarvelAd ad, String config, Context context) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        AdMarvelView view = this.viewRef.get();
        try {

            if (ad != null) {


                this.adMarvelAd = ad;
                // Ad width in density-independent units: the container width if positive, else the
                // measured width, else the shorter screen side, each divided by density. On a
                // 1080x1920 screen at density 3 with neither width set, this gives 360.
                ad.setAdMarvelViewWidth((view.getAdContainerWidth() > 0) ? (view.getAdContainerWidth() / AdUtils.getDensity(view
                        .getContext())) : ((view.getWidth() > 0) ? (view.getWidth() / AdUtils.getDensity(view
                        .getContext())) : ((AdUtils.getScreenWidth(view.getContext()) < AdUtils
                        .getScreenHeight(view.getContext())) ? (AdUtils.getScreenWidth(view.getContext()) / AdUtils
                        .getDensity(view.getContext()))
                        : (AdUtils.getScreenHeight(view.getContext()) / AdUtils
                        .getDensity(view.getContext())))));
            }

            // Request the ad from the mediation adapter
            if ((this.adapter) != null) {

                View addr;
                // The live shared activity is preferred as the request context over the passed
                // context.
                if (sharedActivityRef != null && sharedActivityRef.get() != null) {
                    addr = adapter.requestNewAd(this.adapterListener,
                            sharedActivityRef.get(), ad, targetParams, this.backgroundColor, this.deviceConnectivity);
                } else {
                    addr = adapter.requestNewAd(this.adapterListener,
                            context, ad, targetParams, this.backgroundColor, this.deviceConnectivity);
                }
                addPendingView(addr, ad, context);
            } else {

                requesting = false;
                eventReporter.onFailedToReceiveAd(view.getContext(), view,
                        304, AdUtils.getErrorReason(304), ad
                                .getSiteId(), ad.getId(), ad.getTargetParams(), ad.getIpAddress());
            }

        } catch (Exception e) {
            Logging.log(Log.getStackTraceString(e));
            requesting = false;
            eventReporter.onFailedToReceiveAd(view.getContext(), view,
                    304, AdUtils.getErrorReason(304), ad
                            .getSiteId(), ad.getId(), ad.getTargetParams(), ad.getIpAddress());
        }


    }

    /**
     * Wraps an adapter's view in a centred FrameLayout tagged "PENDING" and adds it to the host,
     * returning true on success. A null view counts as success only for the one network constant
     * tested below; otherwise failure 304 is reported through the view's listener and false is
     * returned.
     */
    public boolean addPendingView(View newView, AdMarvelAd ad, Context context) {
        AdMarvelView view = null;
        AdMarvelAd adMarvelAd = ad;
        try {


            if (viewRef != null) {
                view = viewRef.get();
            }
            if (newView != null) {

                View pendingView = view.findViewWithTag("PENDING");
                // Every existing "PENDING" child is removed, not just one, so only the newest
                // staged ad remains.
                while (pendingView != null) {
                    // Remove this view
                    view.removeView(pendingView);
                    pendingView = view.findViewWithTag("PENDING");
                }

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                // A negative width, WRAP_CONTENT or MATCH_PARENT, becomes MATCH_PARENT, so the
                // host spans its parent and horizontal centring has room to work.
                if (layoutParams != null && layoutParams.width < 0) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(layoutParams);
                }

                view.setGravity(Gravity.CENTER_HORIZONTAL);


                // Add the new view to the hierarchy in hidden mode

                FrameLayout adContainer = new FrameLayout(context);
                adContainer.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));


                // The adapter's own layout params are kept but recentred: gravity for linear and
                // frame params, CENTER_IN_PARENT for relative ones. Any other kind is replaced by
                // wrap-content centred frame params.
                if (newView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) newView.getLayoutParams();
                    param.gravity = Gravity.CENTER_HORIZONTAL;
                    adContainer.addView(newView, param);
                } else if (newView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) newView.getLayoutParams();
                    param.gravity = Gravity.CENTER_HORIZONTAL;
                    adContainer.addView(newView, param);
                } else if (newView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) newView.getLayoutParams();
                    param.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.addView(newView, param);
                } else {
                    adContainer.addView(newView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
                }

                adContainer.setTag("PENDING");
                // if the ad must be visible, remove the existing views
                if (adMarvelAd != null && adMarvelAd.isMustBeVisible()) {
                    view.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                } else if (adMarvelAd != null && adMarvelAd.getSdkAdNetwork() == AdMarvelUtils.SDKAdNetwork.GENERIC) {
                    adContainer.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                }

                // The height is set before the container is added, so the first layout already
                // uses it.
                adjustHeight();
                view.addView(adContainer);

                return true;

            } else if (adMarvelAd.getSdkAdNetwork() == AdMarvelUtils.SDKAdNetwork.ADCOLONY) {
                return true;
            } else {
                requesting = false;
                view.getListenerImpl().onFailedToReceiveAd(view.getContext(), view, 304,
                        AdUtils.getErrorReason(304), adMarvelAd
                                .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(),
                        adMarvelAd.getIpAddress());
                return false;
            }

        } catch (Exception e) {
            Logging.log(Log.getStackTraceString(e));
            requesting = false;
            if (view != null) {
                view.getListenerImpl().onFailedToReceiveAd(view.getContext(), view, 304,
                        AdUtils.getErrorReason(304), adMarvelAd
                                .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(),
                        adMarvelAd.getIpAddress());
            }
        }
        return false;
    }

    /**
     * Sets the host's layout height in pixels from density-independent heights, rounding by adding
     * 0.5. For example, 50 at density 2.625 gives 131. A non-positive result becomes WRAP_CONTENT,
     * and with automatic height and no usable ad height the height is left alone.
     */
    public void adjustHeight() {
        try {
            int height;
            AdMarvelAd ad = this.adMarvelAd;
            AdMarvelView view = null;
            if (this.viewRef != null) {
                view = this.viewRef.get();
            }
            float density = view.getContext().getResources().getDisplayMetrics().density;
            int screenHeight = (int) (AdUtils.getScreenHeight(view.getContext()) / AdUtils.getDensity(view.getContext()));

            // The ad height is used only if positive and no taller than the screen in dp. Even
            // then, a set container height wins unless the ad forces its size.
            if (ad != null && ad.getAdMarvelViewHeight() > 0 && ad.getAdMarvelViewHeight() <= screenHeight) {
                if (view.getAdContainerHeight() != ViewGroup.LayoutParams.WRAP_CONTENT && !ad.isForceSize()) {
                    height = (int) ((view.getAdContainerHeight() * density) + 0.5f);
                    if (height <= 0) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    view.getLayoutParams().height = height;
                } else {
                    height = (int) (ad.getAdMarvelViewHeight() * density + 0.5f);
                    if (height <= 0) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    view.getLayoutParams().height = height;

                }
            } else if (!heightAuto) {
                // A container height of WRAP_CONTENT (-2) at density 3 gives -5.5, truncated to
                // -5, which the check below turns back into WRAP_CONTENT.
                height = (int) (view.getAdContainerHeight() * density + 0.5f);
                if (height <= 0) {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                view.getLayoutParams().height = height;

            }

        } catch (Exception e) {
            // A missing view or missing layout params lands here; the existing height stays and
            // only a message is logged.
            Logging.log("Default height of Admarvelview is set");
        }
    }

    // Method for full cleanup of view which is called when we are attempting
    // to fully release a view
    public void cleanupView(View releasableView) {
        // Like destroyCurrentAdapter, this acts only on a FrameLayout container and hands its
        // first child to the adapter; any other view is ignored.
        if (releasableView instanceof FrameLayout) {
            releasableView = ((FrameLayout) releasableView).getChildAt(0);
            if (this.adapter != null) {
                this.adapter.cleanupView(releasableView);
            }
        }


    }

    /**
     * Receives canvas callbacks for a host view. Normal ads are shown at once, while passback ads
     * start the wait that scheduleShowAd or the timeout ends.
     */
    public static class ViewCallback implements AdCanvasListener {

        private final WeakReference<AdMarvelView> viewRef;
        private final WeakReference<AdMarvelViewPrivate> ownerRef;

        public ViewCallback(AdMarvelView view, AdMarvelViewPrivate owner) {

            this.viewRef = new WeakReference<AdMarvelView>(view);
            this.ownerRef = new WeakReference<AdMarvelViewPrivate>(owner);
        }


        @Override
        public void onReceiveAd(AdCanvasView adCanvas, AdMarvelAd ad) {


            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view == null || owner == null) {
                return;
            }

            // A non-passback ad is shown through ShowAdRunnable on the main looper; its tracking
            // is sent there after promotion.
            if (!"passback".equalsIgnoreCase(ad.getSubtype())) {

                new Handler(Looper.getMainLooper()).post(new ShowAdRunnable(view, ad, owner));
            } else {
                // If this is a passback ad, do not show the ad till the callback is received
                if (!owner.destroyRequested) {

                    // The old handler reference is dropped before startTimeout creates a new one.
                    owner.timerHandler = null;
                    owner.passbackPending = true;
                    owner.startTimeout(owner, ad, view);
                } else {
                    owner.destroyRequested = false;
                    owner.passbackPending = false;
                }


                // Passback tracking is sent on arrival, which is why ShowAdRunnable skips it for
                // passback ads.
                if (view.getContext() != null) {
                    AdUtils utils = new AdUtils(view.getContext());
                    if (AdMarvelView.enableOfflineSDK && !owner.offlineSdkDisabled) {
                        new OfflineTracker().sendTrackingEvents(ad, view.getContext(), new Handler());
                    } else if (!AdMarvelView.enableOfflineSDK) {
                        utils.sendTrackingEvents(ad);
                    }
                }

            }

        }


        @Override
        public void onFailedToReceiveAd(AdCanvasView adCanvas, AdMarvelAd ad, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view == null || owner == null) {
                return;
            }

            View pendingView = view.findViewWithTag("PENDING");
            if (pendingView != null) {

                view.removeView(pendingView);
            }

            if (ad != null) {
                owner.eventReporter.onFailedToReceiveAd(view.getContext(), view,
                        errorCode, errorReason, ad.getSiteId(), ad.getId(), ad.getTargetParams(),
                        ad.getIpAddress());
            }

        }

        @Override
        public void onClickAd(AdMarvelAd adMarvelAd, String id) {

            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view == null || owner == null) {
                return;
            }

            owner.eventReporter.onClickAd(view.getContext(), view, id, adMarvelAd
                    .getSiteId(), adMarvelAd.getId(), adMarvelAd.getTargetParams(), adMarvelAd.getIpAddress());


        }

        @Override
        public void onExpand() {

            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view == null || owner == null) {
                return;
            }
            owner.eventReporter.onExpand(view);


        }

        @Override
        public void onClose() {
            AdMarvelView view = viewRef.get();
            AdMarvelViewPrivate owner = ownerRef.get();
            if (view == null || owner == null) {
                return;
            }
            owner.eventReporter.onClose(view);


        }

    }

    /**
     * Builds a hidden canvas for the ad, tagged "PENDING", and adds it to the host; the canvas
     * later reports to ViewCallback, which leads to ShowAdRunnable. The current canvas is paused
     * first.
     */
    public void showNewAd(AdMarvelAd adMarvelAd) {
        if (this.viewRef != null && this.viewRef.get() != null) {

            AdMarvelView view = viewRef.get();


            if (adMarvelAd != null) {

                this.adMarvelAd = adMarvelAd;

                // Same width rule as in requestNewAd, taken from container width, then measured
                // width, then the shorter screen side, all in dp.
                adMarvelAd.setAdMarvelViewWidth((view.getAdContainerWidth() > 0) ? (view.getAdContainerWidth() / AdUtils.getDensity(view
                        .getContext())) : ((view.getWidth() > 0) ? (view.getWidth() / AdUtils.getDensity(view
                        .getContext())) : ((AdUtils.getScreenWidth(view.getContext()) < AdUtils
                        .getScreenHeight(view.getContext())) ? (AdUtils.getScreenWidth(view.getContext()) / AdUtils
                        .getDensity(view.getContext()))
                        : (AdUtils.getScreenHeight(view.getContext()) / AdUtils
                        .getDensity(view.getContext())))));

            }

            // Pause the current canvas
            View currentView = view.findViewWithTag("CURRENT");

            if (currentView != null && currentView instanceof AdCanvasView) {

                ((AdCanvasView) currentView).pause();
            }


            if (adMarvelAd != null) {
                // Create a new view object

                int heightInAd = adMarvelAd.getAdMarvelViewHeight();

                // Negative heights map to automatic size and 50, 90 and 250 to their fixed sizes;
                // any other height leaves adSize as it was.
                if (heightInAd < 0) {
                    this.adSize = AdSize.HEIGHT_AUTO;
                } else if (heightInAd == 50) {
                    this.adSize = AdSize.HEIGHT_50;

                } else if (heightInAd == 90) {
                    this.adSize = AdSize.HEIGHT_90;
                } else if (heightInAd == 250) {
                    this.adSize = AdSize.HEIGHT_250;
                }

                AdCanvasView newView = null;
                // The live shared activity is preferred as the canvas context over the host view's
                // own context.
                if (sharedActivityRef != null && sharedActivityRef.get() != null) {
                    newView = new AdCanvasView(sharedActivityRef.get(), this.showBorder,
                            this.useHardwareLayer, adMarvelAd.getXml(), adMarvelAd, this.forceSize, this.transparent);
                } else {
                    newView = new AdCanvasView(view.getContext(), this.showBorder,
                            this.useHardwareLayer, adMarvelAd.getXml(), adMarvelAd, this.forceSize, this.transparent);
                }

                newView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                newView.setBackgroundColor(this.backgroundColor);

                newView.setEnableClickRedirect(clickRedirect);

                // set the canvas listener
                AdCanvasView.setListener(newView.listenerHolder, this.viewCallback);

                // Tag the view
                newView.setTag("PENDING");
                // Hidden until ShowAdRunnable promotes it, so the old ad stays on screen while the
                // new one loads.
                newView.setVisibility(View.GONE);
                AdCanvasView adCanvas = newView;
                adCanvas.applyColors(view.getTextFontColor(), view.getTextBorderColor(), view.getTextBackgroundColor(), view.getAdMarvelBackgroundColor(), view);
                // Add this view to the current hierarchy
                View pendingView = view.findViewWithTag("PENDING");
                // Older pending views are removed before adding, keeping at most one staged
                // canvas.
                while (pendingView != null) {
                    // Remove this view
                    view.removeView(pendingView);
                    pendingView = view.findViewWithTag("PENDING");
                }
                this.adjustHeight();
                view.addView(newView);


            }

        }
    }

    /**
     * Unregisters the tick listener and shuts the tracking executor down so the next start builds
     * fresh ones. On any exception all tracking references are dropped and the active flag cleared
     * anyway.
     */
    public void stopVisibilityTracking() {
        try {
            if (visibilityTask != null && visibilityTaskActive) {
                if (visibilityManager == null) {
                    visibilityManager = VisibilityScheduler.getInstance();
                }
                visibilityManager.removeListener(visibilityTask);
                visibilityTask = null;
                if (executor != null) {
                    // purge drops cancelled tasks; shutdown lets queued checks finish but accepts
                    // no new ones, which is why the field is nulled and late measurements fall
                    // back to a thread.
                    executor.purge();
                    executor.shutdown();
                    executor = null;

                }
                visibilityTaskActive = false;

            }
        } catch (Exception e) {
            executor = null;
            visibilityTask = null;
            visibilityManager = null;
            visibilityTaskActive = false;
        }
    }

    /**
     * Removes the pending timeout callback and nulls the handler, so repeated calls do nothing.
     */
    public void cancelTimeout() {
        try {

            if (this.timerHandler != null) {
                this.timerHandler.removeCallbacks(this.timerCallback);
                this.timerHandler = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends a passback wait by showing the ad. It does nothing if the view or context is gone, or
     * if destroyRequested shows the wait was already resolved, for example by the timeout.
     */
    public void scheduleShowAd() {
        try {
            AdMarvelView view = viewRef.get();
            if (view == null || view.getContext() == null) {
                return;
            } else if (this.destroyRequested) {
                return;
            }
            // The flag is set before posting, so a timeout that runs later returns early instead
            // of reporting failure.
            this.destroyRequested = true;
            new Handler(Looper.getMainLooper())
                    .post(new ShowAdRunnable(view, adMarvelAd, this));
            this.cancelTimeout();
            this.passbackPending = false;
        } catch (Exception e) {
        }
    }

    /**
     * Ends a passback wait as a failure after 25 seconds. On the main looper it marks the wait
     * resolved, reports code 305 through ViewCallback, which also removes the pending view, then
     * cancels the timer and clears the pending flag.
     */
    public void onTimeout() {

        try {
            AdMarvelView view = viewRef.get();
            AdCanvasView current = null;
            if (view != null) {
                // A mediated ad shows in a frame container, not a canvas, so only a canvas is taken.
                View currentView = view.findViewWithTag("CURRENT");
                if (currentView instanceof AdCanvasView) {
                    current = (AdCanvasView) currentView;
                }
            }

            // A collected view, a missing context or an already-resolved wait stops the timeout
            // from doing anything.
            if (view == null || view.getContext() == null) {
                return;
            } else if (this.destroyRequested) {
                return;
            }
            final AdCanvasView finalCurrent = current;
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {

                            // Here the flag is set only when the posted task runs, not when it is
                            // posted.
                            destroyRequested = true;
                            viewCallback.onFailedToReceiveAd(finalCurrent,
                                    adMarvelAd, 305, AdUtils.getErrorReason(305));
                            cancelTimeout();
                            passbackPending = false;

                        }

                    }

            );
        } catch (Exception e) {
        }
    }

}
