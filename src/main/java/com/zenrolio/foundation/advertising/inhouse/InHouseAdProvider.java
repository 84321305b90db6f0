/*
 * Tracks, process-wide, which cross-promotion apps are excluded: both excludeApp overloads add to
 * one static set that isAppExcluded checks.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;

import java.util.HashSet;

public class InHouseAdProvider {
    /**
     * Shared static state with no removal; adding an already excluded app leaves the set
     * unchanged.
     */
    private static final HashSet<CrossPromotionApp> excludedApps = new HashSet<>();

    private InHouseAdProvider() {
    }

    public static void excludeApp(CrossPromotionApp app) {
        excludedApps.add(app);
    }

    public static void excludeApp(CrossPromotionApp... apps) {
        for (CrossPromotionApp app : apps) {
            excludeApp(app);
        }
    }

    public static boolean isAppExcluded(CrossPromotionApp app) {
        return excludedApps.contains(app);
    }
}
