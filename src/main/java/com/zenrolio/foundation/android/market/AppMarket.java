package com.zenrolio.foundation.android.market;

/**
 * The name and version under which the application is published.
 */
public final class AppMarket {

    private static String versionName;
    private static String packageName;

    private AppMarket() {
    }

    public static void setVersionName(final String name) {
        versionName = name;
    }

    public static void setPackageName(final String name) {
        packageName = name;
    }
}
