package com.syrodex.sdk;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

/**
 * Helper to track ad display-level impressions. The ImpressionHandler is registered with a
 * {@link VisibilityTracker}. When an ad is reported to be visible 100ms consecutively, the
 * {@link #fireImpression()} method will be called, and an impression will be fired to the given URL.
 * Once an impression has been fired, it will not be fired again.
 */
public class ImpressionHandler {

    private boolean impressionFired = false;
    private String trackingUrl;
    private VisibilityCounter visibilityCounter;

    /**
     * Listener registered with the VisibilityTracker. A hidden report resets the count to zero,
     * and fireImpression ignores every call after the first.
     */
    class VisibilityCounter implements VisibilityTracker.VisibilityListener {

        long visibleMillis = 0;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                visibleMillis += 150L;
            } else {
                visibleMillis = 0;
            }

            if (visibleMillis >= 100L) {
                fireImpression();
            }
        }
    }

    /**
     * Creates an ImpressionHandler to track impressions on the given tracking URL. The ImpressionHandler
     * will be registered with a VisibilityTracker.
     * If the visibilityTracker is null, this factory method returns null.
     *
     * @param trackingUrl URL to fire impressions for
     * @param visibilityTracker VisibilityTracker to register the ImpressionHandler. If null, no ImpressionHandler instance will be returned.
     * @return an ImpressionHandler if the visibilityTracker is non-null and the ImpressionHandler is successfully register. Otherwise, null.
     */
    static ImpressionHandler create(final String trackingUrl, final VisibilityTracker visibilityTracker) {
        // Returns null when there is no tracker, so callers must handle a missing handler.
        ImpressionHandler impressionHandler;
        if (visibilityTracker == null) {
            impressionHandler = null;
        } else {
            impressionHandler = new ImpressionHandler(trackingUrl);
            visibilityTracker.addVisibilityListener(impressionHandler.visibilityCounter);
        }
        return impressionHandler;
    }

    private ImpressionHandler(final String impressionTrackingUrl) {
        this.trackingUrl = impressionTrackingUrl;
        this.visibilityCounter = new VisibilityCounter();
    }

    /**
     * Fires the impression to the tracking URL. This method typically should not be called directly;
     * instead, register the ImpressionHandler with a VisibilityTracker.
     */
    private synchronized void fireImpression() {
        // The flag is set even when submitting the request throws, so a failed impression is never
        // retried.
        if (!impressionFired) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d("ImpressionHandler", "adTracking", "Fire impression tracker, "+trackingUrl);
            }

            // The request runs on the shared executor, so this call does not block the visibility
            // callback.
            FetchURLTask fetchUrlTask = new FetchURLTask(trackingUrl, null, null);
            try {
                RFMExecutorService.instance().getExecutorService().submit(fetchUrlTask);
            } catch (Exception ex) {
                RFMLog.e("ImpressionHandler", "adTracking", "Failed to firing impression tracker, "+ex.getMessage() + ex.getCause());
            }

            impressionFired = true;
        }
    }
}
