/*
 * Builds the analytics events for header bidding: plain events with HeaderBidding as first
 * argument for started, failed, complete and timeout; timed events with HeaderBiddingTimed that
 * BidCoordinator starts when a bid request is created and ends on success or failure; and ad
 * events with HeaderBiddingAd.
 */
package com.zenrolio.foundation.android.advertising.headerbidding;

import com.zenrolio.foundation.analytics.AnalyticsEvent;

public class HeaderBiddingAnalytics {

    public static AnalyticsEvent startedEvent(String bidSource) {
        return new HeaderBiddingEvent(bidSource, "Started");
    }
    
    public static AnalyticsEvent failedEvent(String bidSource, String error) {
        return new HeaderBiddingEvent(bidSource, "Failed");
    }
    
    public static AnalyticsEvent completeEvent(String bidSource) {
        return new HeaderBiddingEvent(bidSource, "Complete");
    }
    
    public static AnalyticsEvent timeoutEvent(String bidSource, int elapsedMillis) {
        // The elapsed milliseconds become the event's numeric value; the other plain events pass
        // 0.
        return new HeaderBiddingEvent(bidSource, "Timeout", elapsedMillis);
    }

    public static AnalyticsEvent startToCompleteEvent(String bidSource) {
        return new HeaderBiddingTimedEvent(bidSource, "StartToComplete");
    }
    
    public static AnalyticsEvent startToFailedEvent(String bidSource) {
        return new HeaderBiddingTimedEvent(bidSource, "StartToFailed");
    }

    public static AnalyticsEvent adCompleteEvent(String bidSource) {
        return new HeaderBiddingAdEvent(bidSource, "Complete");
    }
    
    public static AnalyticsEvent failedAdEvent(String bidSource, String error) {
        // The error text is appended to the result, so an error of "timeout" gives "Failed:
        // timeout".
        return new HeaderBiddingAdEvent(bidSource, "Failed: " + error);
    }
    
    private static class HeaderBiddingEvent extends AnalyticsEvent {
        
        public HeaderBiddingEvent(String bidSource, String result, long timeSpan) {
            // The time span is boxed as a Long for the base constructor.
            super("HeaderBidding", bidSource, result, Long.valueOf(timeSpan));
        }
        
        public HeaderBiddingEvent(String bidSource, String result) {
            this(bidSource, result, 0L);
        }
    }
    
    private static class HeaderBiddingTimedEvent extends AnalyticsEvent {
        
        public HeaderBiddingTimedEvent(String bidSource, String result) {
            super("HeaderBiddingTimed", bidSource, result);
        }
    }
    
    private static class HeaderBiddingAdEvent extends AnalyticsEvent {
        
        public HeaderBiddingAdEvent(String bidSource, String result) {
            super("HeaderBiddingAd", bidSource, result);
        }
    }

}
