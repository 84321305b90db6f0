/*
 * Holds the cross-promotion string ids that CrossPromotionApp uses as promotionStringId; the four
 * are blank finals set in the static block, and the overflow id is a constant.
 */
package com.zenrolio.foundation.crosspromotion;

public final class PromotionResources {

  public static final class PromotionStrings {
    public static final int status_bar_notification_info_overflow = 2131492987;

    //
    // Cross-promotion
    //
    public static final int cross_promotion_calcplus;
    public static final int cross_promotion_currency;
    public static final int cross_promotion_flashlight;
    public static final int cross_promotion_fraction;

    static {
      cross_promotion_calcplus = 2131492914;
      cross_promotion_currency = 2131492915;
      cross_promotion_flashlight = 2131492916;
      cross_promotion_fraction = 2131492917;
    }

  }
}
