/*
 * Defines four shared usage events for the rating dialog, built once at class load by ClickEvent
 * from the fixed strings "Rating dialog" and "Click" plus a string naming the choice.
 */
package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.analytics.UsageEvent;

public class RatingEvents {
  private static class ClickEvent extends UsageEvent {
    public ClickEvent(String str) {
      super("Rating dialog", "Click", str);
    }
  }

  public static final UsageEvent rateEvent = new ClickEvent("Rate");
  public static final UsageEvent shareFeedbackEvent = new ClickEvent("Share feedback");
  public static final UsageEvent dismissRateEvent = new ClickEvent("Dismiss rate app");
  public static final UsageEvent dismissShareFeedbackEvent = new ClickEvent("Dismiss share feedback");
}
