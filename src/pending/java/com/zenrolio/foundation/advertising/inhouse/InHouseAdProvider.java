package com.zenrolio.foundation.advertising.inhouse;

import java.util.HashSet;

public class InHouseAdProvider {
    /**
     * Process-wide exclusion set shared by all callers; entries are never removed, and a duplicate
     * add leaves it unchanged.
     */
    private static final HashSet<CrossPromoBannerApp> excludedApps = new HashSet<>();

    private InHouseAdProvider() {
    }

    public static void excludeApp(CrossPromoBannerApp app) {
        excludedApps.add(app);
    }

    public static void excludeApp(CrossPromoBannerApp... apps) {
        for (CrossPromoBannerApp app : apps) {
            excludeApp(app);
        }
    }

    /**
     * True only after the app was passed to excludeApp in this process.
     */
    public static boolean isAppExcluded(CrossPromoBannerApp app) {
        return excludedApps.contains(app);
    }
}
