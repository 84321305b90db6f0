package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.android.settings.AndroidApplicationSettings;
import com.zenrolio.foundation.settings.ApplicationSettings;

public class RatingLogger {

  private final ApplicationSettings tracker;

  public RatingLogger() {
    this(new AndroidApplicationSettings());
  }

  public RatingLogger(ApplicationSettings tracker) {
    this.tracker = tracker;
  }

  /**
   * Writes through a new AndroidApplicationSettings rather than tracker; each call overwrites the
   * stored "RATING_USER_CHOICE" value.
   */
  public static void recordRatingChoice(int rateType) {
    new AndroidApplicationSettings().setInt("RATING_USER_CHOICE", rateType);
  }


}
