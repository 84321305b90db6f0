/*
 * Lists the apps offered for cross-promotion, each with a package name, an optional alternate
 * package name, a promotion string id, and icon and title ids from the R class.
 */
package com.zenrolio.foundation.crosspromotion;

import com.lbrc.PeriodCalendar.R;

public enum CrossPromotionApp {
  FLASHLIGHT("com.zenrolio.flashlight", null, PromotionResources.PromotionStrings.cross_promotion_flashlight, R.drawable.in_house_flashlight_icon, R.string.in_house_flashlight),
  CALCU("com.candl.athena", null, 0, R.drawable.in_house_calcu_icon, R.string.in_house_calcu),
  /**
   * alternatePackageName is set only for FRACTION and CALC_PLUS and null elsewhere;
   * promotionStringId is 0 for CALCU, MIRROR and PERIOD_CALENDAR, which have no PromotionStrings
   * entry.
   */
  FRACTION("com.zenrolio.calculator.freefraction", "com.zenrolio.calculator.fraction", PromotionResources.PromotionStrings.cross_promotion_fraction, R.drawable.in_house_fraction_icon, R.string.in_house_fraction), CALC_PLUS("com.zenrolio.calculator.freedecimal", "com.zenrolio.calculator.decimal", PromotionResources.PromotionStrings.cross_promotion_calcplus, R.drawable.in_house_calcplus_icon, R.string.in_house_calcplus), CURRENCY_CONVERTER("com.zenrolio.currencyconverter", null, PromotionResources.PromotionStrings.cross_promotion_currency, R.drawable.in_house_currency_icon, R.string.in_house_converter), MIRROR("mmapps.mirror.free", null, 0, R.drawable.in_house_mirror_icon, R.string.in_house_mirror), PERIOD_CALENDAR("com.lbrc.PeriodCalendar", null, 0, R.drawable.in_house_period_icon, R.string.in_house_period);
  public final String packageName;
  public final String alternatePackageName;
  /**
   * Comes from PromotionStrings static-block values, so it is read when the enum initializes, or
   * is the literal 0.
   */
  public final int promotionStringId;
  public final int iconResId;
  public final int titleResId;

  CrossPromotionApp(String packageName, String alternatePackageName, int promotionStringId, int iconResId, int titleResId) {
    this.packageName = packageName;
    this.alternatePackageName = alternatePackageName;
    this.promotionStringId = promotionStringId;
    this.iconResId = iconResId;
    this.titleResId = titleResId;
  }
}
