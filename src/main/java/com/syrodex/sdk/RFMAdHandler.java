/*
 * Drives one ad view through request, load and display. sendRequest cancels any running task,
 * drops the mediator, sets the request state, increments requestId and starts an AdRequestTask
 * with this object as the response handler. processAdResponse ignores replies from older requests,
 * picks a mediator from the creativeApi and calls loadAd. Mediator callbacks then move the AdState
 * and forward events to the listener. A non-cacheable ad displays as soon as it loads; a cacheable
 * one waits for showCachedAd or a visibility event.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * The work behind one RFMAdView: sends its ad request, takes the first ad of the reply to the
 * mediator the ad's creativeApi names, hands the creative view to the RFMAdView, keeps the ad
 * state and reports to the view's listener.
 */
public class RFMAdHandler implements RFMBaseMediator.RFMMediatorListener, AdResponseHandler {

    /** Receives the creative view a mediator made, to be placed in the ad view. */
    public interface LoadCreativeListener {
        void onCreativeLoaded(View v);
    }

    private static final String LOG_TAG = "RFMAdHandler";

    private final Context context;
    private final RFMAdView adView;
    private final AdState adState = new AdState();
    /** What mediators and views may read of the state. */
    private final AdState.AdStateRO adStateRO = readOnly(adState);

    /**
     * Each getter delegates to the given AdState on every call, so readers see later changes.
     * RFMActivity uses it for its own state too.
     */
    static AdState.AdStateRO readOnly(final AdState adState) {
        return new AdState.AdStateRO() {
        public AdState.AdViewState getCurrentState() { return adState.getCurrentState2(); }
        public AdState.DownloadStatus getmAdDownloadStatus() { return adState.getDownloadStatus(); }
        public boolean isAdInLandingView() { return adState.isLandingOrBrowserDisplayed(); }
        public boolean isAdInBannerView() { return adState.isAdInBannerView2(); }
        public AdState.AdViewState getRFMAdViewPrevState() { return adState.getPrevViewState(); }
        public AdState.AdViewState getRFMAdViewState() { return adState.getViewState(); }
        public boolean isAdInWaiting() { return adState.isAdInWaiting2(); }
        public boolean isAdInterstitial() { return adState.isAdInterstitial(); }
        public boolean isAdResized() { return adState.isAdResized2(); }
        public boolean isAdInInit() { return adState.isAdInInit2(); }
        public boolean isAdReadyToDisplay() { return adState.isAdReadyToDisplay2(); }
        public boolean isTransitionFromBrowserToLanding() { return adState.isBrowserOverLanding(); }
        public boolean isAdInPreCacheState() { return adState.isAdInPreCacheState2(); }
        public boolean isTransitionFromBrowserToInterstitial() { return adState.isBrowserOverInterstitial(); }
        };
    }
    private RFMAdViewListener adViewListener;
    private LoadCreativeListener loadCreativeListener;
    private NativeUIHandler nativeUIHandler;
    private RFMAdRequest adRequest;
    private AdResponse adResponse;
    private RFMBaseMediator mediator;
    /**
     * The request in flight, or null when there is none. It is cancelled when a new request starts
     * or on cleanUp, and cleared when any reply arrives.
     */
    private AdRequestTask requestTask;
    /**
     * Tags each request. A reply whose identifier differs belongs to a superseded request and is
     * dropped.
     */
    private long requestId;
    private long broadcastId;
    private boolean hwAcceleration;

    public RFMAdHandler(Context context, RFMAdViewListener listener, RFMAdView adView) {
        this.context = context;
        this.adViewListener = listener;
        this.adView = adView;
        // Gives the SDK-wide AdManager a context, so that clearAds can reach the cache.
        AdManager.getInstance().setContext(context);
    }

    public boolean requestRFMAd(RFMAdRequest request) {
        return sendRequest(request, false);
    }

    /** Loads the ad without showing it; showCachedAd shows it. */
    public boolean requestCachedRFMAd(RFMAdRequest request) {
        return sendRequest(request, true);
    }

    private boolean sendRequest(RFMAdRequest request, boolean cacheable) {
        // A missing request or server name returns false before any state or task changes.
        if (request == null || request.getRFMServerName() == null) {
            RFMLog.e(LOG_TAG, "adRequest", "no ad request or no RFM server name");
            return false;
        }
        // Cancelling is not the only guard: requestId also filters a late reply from the cancelled
        // task.
        if (requestTask != null) {
            requestTask.cancelTask();
        }
        if (request.mRFMInterstitialAd) {
            request.setAdType(RFMAdRequest.RFM_INTERSTITIAL_TYPE);
        }
        request.setCacheableAd(cacheable);
        this.adRequest = request;
        // The previous mediator and its view are dropped before the new request's states are set.
        resetMediator();
        boolean interstitial = request.isAdInterstitial();
        // The state follows the two flags: a cacheable interstitial gives INTERSTITIAL_CACHE_REQ,
        // and a non-cacheable banner gives BANNER_REQ.
        adState.changeViewState(cacheable
                ? (interstitial ? AdState.AdViewState.INTERSTITIAL_CACHE_REQ : AdState.AdViewState.BANNER_CACHE_REQ)
                : (interstitial ? AdState.AdViewState.INTERSTITIAL_REQ : AdState.AdViewState.BANNER_REQ), LOG_TAG);
        adState.changeDownloadStatus(AdState.DownloadStatus.DOWNLOAD_STARTED, LOG_TAG);

        List<Pair> params = request.createRFMRequestParamsList(context);
        String url = request.getRequestUrl();
        // Incremented before the task is built, so the task carries the new id. The second request
        // is tagged 2, and a reply still tagged 1 is ignored.
        requestId++;
        requestTask = new AdRequestTask(this, getUserAgent(), new WeakReference<Context>(context), requestId, true);
        RFMAsyncTask.executeOnExecutor(requestTask, url, params);
        if (adViewListener != null) {
            // The success flag is always true here, because every failure returns earlier.
            adViewListener.onAdRequested(url, true);
        }
        return true;
    }

    @Override
    public void processAdResponse(String response, List<AdResponse> responses, Map<String, String> timeInfo,
            long requestIdentifier, String errorHtml) {
        requestTask = null;
        // A stale reply changes no state and reaches no listener.
        if (requestIdentifier != requestId) {
            return;
        }
        AdResponse first = responses == null || responses.isEmpty() ? null : responses.get(0);
        // The status is compared without regard to case. A missing first ad or any status other
        // than "ok" marks the download failed and resets the states through the failure callback.
        if (first == null || !"ok".equalsIgnoreCase(first.getStatus())) {
            adState.changeDownloadStatus(AdState.DownloadStatus.DOWNLOAD_FAILED, LOG_TAG);
            OnMediatorDidFailToLoadAd(errorHtml != null ? errorHtml : "no ad in the response", true);
            return;
        }
        adResponse = first;
        adState.changeDownloadStatus(AdState.DownloadStatus.DOWNLOAD_COMPLETE, LOG_TAG);
        // The forensics server is passed to the view only when the reply names one.
        if (first.getForensicsServer() != null) {
            adView.setForensicServer(first.getForensicsServer());
        }
        // The mediator is chosen by the ad's creativeApi and initialised before loadAd. Completion
        // comes back through OnMediatorDidFinishLoadingAd.
        mediator = RFMBaseMediator.getMediator(first.getCreativeApi());
        mediator.init(this, this);
        mediator.loadAd(first);
    }

    public boolean showCachedAd() throws RFMException {
        // This call is only for cacheable requests and throws otherwise. It returns false while
        // the ad is not ready or has no mediator.
        if (!isCacheableAd()) {
            throw new RFMException(RFMException.apiNotApplicableMessage, RFMException.defaultCode);
        }
        if (!adState.isAdReadyToDisplay2() || mediator == null) {
            return false;
        }
        // The display state is set before displayCreative, and the result is the mediator's.
        adState.changeViewState(adRequest.isAdInterstitial() ? AdState.AdViewState.INTERSTITIAL_DISP
                : AdState.AdViewState.BANNER_DISP, LOG_TAG);
        return mediator.displayCreative();
    }

    /** A ready cached ad shows when its view becomes visible (AdManager event 1). */
    void displayReadyAd() {
        // Sets BANNER_DISP whatever the request type; nothing happens unless a loaded ad is
        // waiting.
        if (adState.isAdReadyToDisplay2() && mediator != null) {
            adState.changeViewState(AdState.AdViewState.BANNER_DISP, LOG_TAG);
            mediator.displayCreative();
        }
    }

    /** The ad view moved or was measured (AdManager event 4). */
    void adPositionChanged(Rect position) {
        if (mediator != null) {
            mediator.activityAdPositionChanged(position);
        }
    }

    /**
     * Order matters: stop the request first, then tear down the creative, then reset the states.
     */
    public void cleanUp() {
        if (requestTask != null) {
            requestTask.cancelTask();
            requestTask = null;
        }
        resetMediator();
        adState.resetStates(LOG_TAG);
    }

    private void resetMediator() {
        if (mediator != null) {
            // The field is nulled after reset, so later events that check the mediator for null
            // skip it.
            mediator.resetMediatorAdView();
            mediator = null;
        }
    }

    // ---- mediator callbacks

    @Override
    public void OnMediatorDidFinishLoadingAd(String mediationData, Object nativeAd) {
        // A VAST video reports its load again from the player once the ad is on display: the ad
        // was received and shown already.
        if (adState.getViewState() == AdState.AdViewState.BANNER_DISP
                || adState.getViewState() == AdState.AdViewState.INTERSTITIAL_DISP) {
            return;
        }
        // A native ad is shown in the view the app's handler inflates for it.
        if (nativeAd instanceof RFMNativeAdResponse && nativeUIHandler != null && loadCreativeListener != null) {
            RFMNativeAdResponse ad = (RFMNativeAdResponse) nativeAd;
            // A view is produced only when both the native UI handler and the load listener are
            // set; otherwise no view is handed over here.
            loadCreativeListener.onCreativeLoaded(nativeUIHandler.getNativeLayout(ad.getLayout(), null, adView, ad));
        }
        // A cacheable ad only becomes READY_TO_DISPLAY and waits. Any other ad goes straight to
        // the display state that matches its type.
        if (isCacheableAd()) {
            adState.changeViewState(AdState.AdViewState.READY_TO_DISPLAY, LOG_TAG);
        } else {
            adState.changeViewState(adRequest.isAdInterstitial() ? AdState.AdViewState.INTERSTITIAL_DISP
                    : AdState.AdViewState.BANNER_DISP, LOG_TAG);
        }
        if (adViewListener != null) {
            adViewListener.onAdReceived(adView);
        }
        // The display starts after the listener has heard that the ad was received.
        if (!isCacheableAd() && mediator != null) {
            mediator.displayCreative();
        }
    }

    @Override
    public void OnMediatorDidFailToLoadAd(String errorMessage, boolean isReset) {
        RFMLog.d(LOG_TAG, "adRequest", "failed to load ad: " + errorMessage);
        // Only a resetting failure clears the states; otherwise the current state is kept and the
        // listener is still told.
        if (isReset) {
            adState.resetStates(LOG_TAG);
        }
        if (adViewListener != null) {
            adViewListener.onAdFailed(adView);
        }
    }

    @Override
    public void OnMediatorDidDisplayedAd(String mediatorType) {
        if (adViewListener != null) {
            adViewListener.didDisplayAd(adView);
        }
    }

    @Override
    public void OnMediatorDidFailedToDisplayAd(String errmsg, boolean isReset) {
        if (isReset) {
            adState.resetStates(LOG_TAG);
        }
        if (adViewListener != null) {
            adViewListener.didFailedToDisplayAd(adView, errmsg);
        }
    }

    @Override
    public void OnMediatorDidPresentFullScreenAd(boolean animated) {
        stateEvent("didPresentFullScreenAd");
    }

    @Override
    public void OnMediatorWillPresentFullScreenAd(boolean animated) {
        stateEvent("willPresentFullScreenAd");
    }

    @Override
    public void OnMediatorDidDismissFullScreenAd(boolean animated) {
        stateEvent("didDismissFullScreenAd");
    }

    @Override
    public void OnMediatorWillDismissFullScreenAd(boolean animated) {
        stateEvent("willDismissFullScreenAd");
    }

    @Override
    public void OnMediatorResizedAdFailed(String errorMessage) {
        stateEvent("resizeFailed");
    }

    @Override
    public void OnMediatorDidResized(int widthInDp, int heightInDp) {
        if (adViewListener != null) {
            adViewListener.onAdResized(adView, widthInDp, heightInDp);
        }
    }

    @Override
    public void OnMediatorResizedAdDismissed() {
        stateEvent("resizedAdDismissed");
    }

    @Override
    public void onAdTouched() {
        // The touch is recorded on the view before the event reaches the listener.
        adView.setHasDetectedUserTouch(true);
        stateEvent("adTouched");
    }

    /** The two-finger hold on the creative: report the ad issue with a snapshot of the view. */
    @Override
    public void onGestureDetected() {
        // A report needs reporting enabled on the view and an ad response already received.
        if (adView.isAdIssueReportEnabled() && adResponse != null) {
            adView.reportAdIssue(adRequest, adResponse);
        }
    }

    @Override
    public void onAutoRedirectBlocked(String description) {
        stateEvent("autoRedirectBlocked");
    }

    @Override
    public void OnMediatorResponseMessage(String jsonMessage) {
        // The mediator's raw JSON message is passed as the event string.
        stateEvent(jsonMessage);
    }

    @Override
    public void OnBrowserDisplay() {
        adState.changeViewState(AdState.AdViewState.BROWSER_DISP, LOG_TAG);
        stateEvent("browserDisplay");
    }

    @Override
    public void OnBrowserDismissed() {
        // Reverts to the previous view state that AdState recorded, undoing the BROWSER_DISP set
        // by OnBrowserDisplay.
        adState.changeViewState(adState.getPrevViewState(), LOG_TAG);
        stateEvent("browserDismissed");
    }

    @Override
    public void OnMediatorDidDismissInterstitialAd() {
        // The states are reset before the listener runs. Only interstitial listeners are told; a
        // plain RFMAdViewListener hears nothing of the dismissal.
        adState.resetStates(LOG_TAG);
        if (adViewListener instanceof RFMInterstitialAdViewListener) {
            ((RFMInterstitialAdViewListener) adViewListener).onInterstitialAdDismissed(adView);
        }
    }

    @Override
    public void OnMediatorWillDismissInterstitialAd() {
        if (adViewListener instanceof RFMInterstitialAdViewListener) {
            ((RFMInterstitialAdViewListener) adViewListener).onInterstitialAdWillDismiss(adView);
        }
    }

    @Override
    public void onVideoAdStarted() {
        stateEvent("videoAdStarted");
    }

    @Override
    public void onVideoAdComplete() {
        stateEvent("videoAdComplete");
    }

    /**
     * The single null-checked path for every string event sent to the listener.
     */
    private void stateEvent(String event) {
        if (adViewListener != null) {
            adViewListener.onAdStateChangeEvent(adView, event);
        }
    }

    // ---- what the view and the mediators read

    public void enableHWAcceleration(boolean enable) {
        hwAcceleration = enable;
    }

    public void setLoadCreativeListener(LoadCreativeListener listener) {
        loadCreativeListener = listener;
    }

    public LoadCreativeListener getLoadCreativeListener() {
        return loadCreativeListener;
    }

    public void setRFMAdRequest(RFMAdRequest request) {
        adRequest = request;
    }

    public RFMAdRequest getAdRequest() {
        return adRequest;
    }

    public AdState.AdStateRO getAdStateRO() {
        return adStateRO;
    }

    public Object getAdViewListener() {
        return adViewListener;
    }

    public void setRFMAdViewListener(RFMAdViewListener listener) {
        adViewListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setNativeUIHandler(NativeUIHandler handler) {
        nativeUIHandler = handler;
    }

    public float getDensity() {
        // Read from the handler's context on every call.
        return context.getResources().getDisplayMetrics().density;
    }

    public String getCurrentRequestServerUrl() {
        return adRequest == null ? null : adRequest.getRFMServerName();
    }

    public long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public long getAdIssueReporterBroadcastId() {
        return adView.getAdIssueReporterBroadcastId();
    }

    public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture() {
        return adView.getRFMAdForensicsTouchGesture();
    }

    public boolean isCacheableAd() {
        // False before any request is set.
        return adRequest != null && adRequest.isCacheableAd();
    }

    public boolean isInterstitialFullScreen() {
        return adRequest != null && adRequest.isInterstitialFullScreen();
    }

    /** Cache lifetime of the current ad in milliseconds. */
    public long getExpiry() {
        // 0 before any ad response has been accepted.
        return adResponse == null ? 0 : adResponse.getCacheExpiry();
    }

    public int getWidth() {
        return adView.getWidth();
    }

    public int getHeight() {
        return adView.getHeight();
    }

    public String getUserAgent() {
        return RFMUrlConnection.getUserAgent();
    }
}
