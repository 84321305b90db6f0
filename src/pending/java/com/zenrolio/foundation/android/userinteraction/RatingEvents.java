package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.analytics.AnalyticsEvent;

public class RatingEvents {
  /**
   * Every event passes "Rating dialog" and "Click" as its first two arguments; only the third
   * string differs.
   */
  private static class ClickEvent extends AnalyticsEvent {
    public ClickEvent(String str) {
      super("Rating dialog", "Click", str);
    }
  }

  public static final AnalyticsEvent rateEvent = new ClickEvent("Rate");
  public static final AnalyticsEvent shareFeedbackEvent = new ClickEvent("Share feedback");
  public static final AnalyticsEvent dismissRateEvent = new ClickEvent("Dismiss rate app");
  public static final AnalyticsEvent dismissShareFeedbackEvent = new ClickEvent("Dismiss share feedback");
}
