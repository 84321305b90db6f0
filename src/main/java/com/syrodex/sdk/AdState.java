/*
 * Tracks an ad's lifecycle as two independent values: a view state paired with the view state just
 * before it, and a download status. Callers move the view state through changeViewState, which
 * shifts the old value into the previous slot before storing the new one, so the query methods can
 * test both the current state and the one just before it. resetStates returns both values to their
 * initial members, and AdStateRO declares a query-only contract over the same kind of state.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import java.util.Map;
import java.util.WeakHashMap;

public class AdState {

    private DownloadStatus downloadStatus = DownloadStatus.DOWNLOAD_INIT;
    private AdViewState viewState = AdViewState.INIT;
    private AdViewState prevViewState = AdViewState.INIT;

    /**
     * Sets the same values as the field initializers, so a new instance starts at INIT with INIT
     * as its previous state and DOWNLOAD_INIT as its download status.
     */
    public AdState() {
        downloadStatus = DownloadStatus.DOWNLOAD_INIT;
        viewState = AdViewState.INIT;
        prevViewState = AdViewState.INIT;
    }

    AdViewState getViewState() {
        return viewState;
    }

    AdViewState getPrevViewState() {
        return prevViewState;
    }

    AdViewState getCurrentState2() {
        return viewState;
    }

    DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * True only for a browser shown directly after a landing page; both slots must match, so a
     * browser reached from any other state returns false.
     */
    boolean isBrowserOverLanding() {
        return (viewState == AdViewState.BROWSER_DISP && prevViewState == AdViewState.LANDING_DISP);
    }

    boolean isBrowserOverInterstitial() {
        return (viewState == AdViewState.BROWSER_DISP && prevViewState == AdViewState.INTERSTITIAL_DISP);
    }

    boolean isLandingOrBrowserDisplayed() {
        return (viewState == AdViewState.LANDING_DISP || viewState == AdViewState.BROWSER_DISP);
    }

    boolean isAdInBannerView2() {
        return (viewState == AdViewState.BANNER_DISP);
    }

    boolean isAdInInit2() {
        return (viewState == AdViewState.INIT);
    }

    /**
     * Covers the three request states that wait for a response; BANNER_CACHE_REQ and
     * INTERSTITIAL_CACHE_REQ are not included here and are reported by isAdInPreCacheState2
     * instead.
     */
    boolean isAdInWaiting2() {
        return (viewState == AdViewState.BANNER_REQ || viewState == AdViewState.LANDING_REQ || viewState == AdViewState.INTERSTITIAL_REQ);
    }

    /**
     * Also checks the previous state, so it stays true for one transition after leaving an
     * interstitial state; for example, changing from INTERSTITIAL_DISP to BROWSER_DISP leaves
     * prevViewState at INTERSTITIAL_DISP, and this still returns true. INTERSTITIAL_LAUNCH counts
     * only as the current state, and INTERSTITIAL_CACHE_REQ does not count at all.
     */
    public boolean isAdInterstitial() {
        return (viewState == AdViewState.INTERSTITIAL_REQ || prevViewState == AdViewState.INTERSTITIAL_REQ
                || viewState == AdViewState.INTERSTITIAL_DISP || prevViewState == AdViewState.INTERSTITIAL_DISP
                || viewState == AdViewState.INTERSTITIAL_LAUNCH);
    }

    boolean isAdResized2() {
        return (viewState == AdViewState.RESIZED);
    }

    boolean isAdInPreCacheState2() {
        return viewState == AdViewState.INTERSTITIAL_CACHE_REQ || viewState == AdViewState.BANNER_CACHE_REQ;
    }

    boolean isAdReadyToDisplay2() {
        return viewState == AdViewState.READY_TO_DISPLAY;
    }

    /**
     * Writes the current state only and leaves the previous state untouched; changeViewState is
     * the path that keeps the two in step.
     */
    void setViewState(AdViewState viewState) {
        this.viewState = viewState;
    }

    void setPrevViewState(AdViewState viewState) {
        this.prevViewState = viewState;
    }

    /**
     * Copies the current state into the previous slot before overwriting it; swapping the two
     * calls would leave both slots holding newState. The log entry is built only when debug
     * logging is on.
     */
    synchronized void changeViewState(AdViewState newState, String logTag) {
        if (RFMLog.canLogDebug()) {
            Map<String, String> info = new WeakHashMap<String, String>();
            info.put("desc", viewState + " --> " + newState);
            RFMLog.formatLog(logTag, "stateChange", info, 4);
        }
        AdState.this.setPrevViewState(viewState);
        AdState.this.setViewState(newState);
    }

    void changeDownloadStatus(DownloadStatus newStatus, String logTag) {
        if (RFMLog.canLogVerbose()) {
            RFMLog.v(logTag, "addownloadstate", downloadStatus + "-->" + newStatus);
        }

        downloadStatus = newStatus;
    }

    /**
     * Goes through changeViewState, so the state held before the reset becomes the previous state:
     * resetting from BANNER_DISP leaves viewState at INIT and prevViewState at BANNER_DISP.
     */
    void resetStates(String logTag) {
        changeViewState(AdViewState.INIT, logTag);
        changeDownloadStatus(DownloadStatus.DOWNLOAD_INIT, logTag);
    }

    /**
     * Declares queries only, with no setters, over view and download state; AdState itself does
     * not implement it.
     */
    public interface AdStateRO {
        public AdViewState getCurrentState();

        public DownloadStatus getmAdDownloadStatus();

        public boolean isAdInLandingView();

        public boolean isAdInBannerView();

        public AdViewState getRFMAdViewPrevState();

        public AdViewState getRFMAdViewState();

        public boolean isAdInWaiting();

        public boolean isAdInterstitial();

        public boolean isAdResized();

        public boolean isAdInInit();

        public boolean isAdReadyToDisplay();

        public boolean isTransitionFromBrowserToLanding();

        public boolean isAdInPreCacheState();

        public boolean isTransitionFromBrowserToInterstitial();
    }

    public enum AdViewState {
        INIT,
        BANNER_REQ,
        BANNER_CACHE_REQ,
        BANNER_DISP,
        RESIZED,
        LANDING_REQ,
        LANDING_DISP,
        BROWSER_DISP,
        INTERSTITIAL_CACHE_REQ,
        INTERSTITIAL_REQ,
        INTERSTITIAL_DISP,
        READY_TO_DISPLAY,
        INTERSTITIAL_LAUNCH
    }

    enum DownloadStatus {
        DOWNLOAD_INIT,
        DOWNLOAD_STARTED,
        DOWNLOAD_FAILED,
        DOWNLOAD_COMPLETE
    }


}
