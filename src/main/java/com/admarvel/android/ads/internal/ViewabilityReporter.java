package com.admarvel.android.ads.internal;

import android.app.Activity;

import java.util.Iterator;

/**
 * Advances an ad's viewable trackers by one sample of its exposure; a tracker whose duration has
 * run out is sent (its URLs fetched) and dropped.
 */
public class ViewabilityReporter {

    public static void report(EventTrackers events, Activity activity, int exposurePercent) {
        Iterator<EventTrackers.ViewableTracker> trackers = events.getViewableTrackers().iterator();
        while (trackers.hasNext()) {
            EventTrackers.ViewableTracker tracker = trackers.next();
            tracker.track(events.getMinInterval(), exposurePercent);
            if (tracker.getDuration() <= 0) {
                for (String url : tracker.getUrls()) {
                    AdUtils.fireUrl(url);
                }
                trackers.remove();
            }
        }
    }
}
