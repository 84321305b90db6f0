package com.zenrolio.foundation.crosspromotion;

import android.content.Context;

import com.zenrolio.foundation.android.locale.LocaleHelper;

public class LocalizationUtils {
  // True when the current locale is English or the resource text differs from its English version
  public static boolean isTranslated(Context context, int resourceId) {
    // Locale strings such as "en", "en_US" or "en_GB" all pass, and the English lookup is then
    // skipped.
    return LocaleHelper.getInstance().getLocale().toString().startsWith("en") || !LocaleHelper.getInstance().getStringInUs(context, resourceId).equals(context.getResources().getString(resourceId));
  }
}
