package com.zenrolio.foundation.crosspromotion;

public enum CrossPromotionApp {
  /**
   * alternatePackageName is null when there is none; promotionStringId is 0 when there is no
   * promotion string.
   */
  FLASHLIGHT("com.zenrolio.flashlight", null, PromotionResources.PromotionStrings.cross_promotion_flashlight),
  CALCU("com.candl.athena", null, 0),
  /**
   * FRACTION and CALC_PLUS are the only entries with a second package name.
   */
  FRACTION("com.zenrolio.calculator.freefraction", "com.zenrolio.calculator.fraction", PromotionResources.PromotionStrings.cross_promotion_fraction), CALC_PLUS("com.zenrolio.calculator.freedecimal", "com.zenrolio.calculator.decimal", PromotionResources.PromotionStrings.cross_promotion_calcplus), CURRENCY_CONVERTER("com.zenrolio.currencyconverter", null, PromotionResources.PromotionStrings.cross_promotion_currency), MIRROR("mmapps.mirror.free", null, 0), PERIOD_CALENDAR("com.lbrc.PeriodCalendar", null, 0);
  public final String packageName;
  public final String alternatePackageName;
  public final int promotionStringId;

  CrossPromotionApp(String packageName, String alternatePackageName, int promotionStringId) {
    this.packageName = packageName;
    this.alternatePackageName = alternatePackageName;
    this.promotionStringId = promotionStringId;
  }
}
