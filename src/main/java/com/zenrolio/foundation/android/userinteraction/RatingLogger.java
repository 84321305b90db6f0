package com.zenrolio.foundation.android.userinteraction;

import com.zenrolio.foundation.app.AppServices;
import storage.KeyValueStorage;

public class RatingLogger {

  private final KeyValueStorage tracker;

  public RatingLogger() {
    this(AppServices.getInstance().getSettings().getStorage());
  }

  public RatingLogger(KeyValueStorage tracker) {
    this.tracker = tracker;
  }

  /**
   * Writes through the app settings rather than tracker; each call overwrites the
   * stored "RATING_USER_CHOICE" value.
   */
  public static void recordRatingChoice(int rateType) {
    AppServices.getInstance().getSettings().getStorage().setInt("RATING_USER_CHOICE", rateType);
  }


}
