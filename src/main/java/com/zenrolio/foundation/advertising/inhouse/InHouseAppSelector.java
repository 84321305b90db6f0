package com.zenrolio.foundation.advertising.inhouse;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;

import unnamed.AdType;

/**
 * Chooses the app an in-house ad promotes: the first one, in CrossPromotionApp order, that is not
 * this app, not excluded, not installed and not promoted yet. Once every candidate was promoted,
 * the promoted flags are cleared and the round starts again.
 */
public final class InHouseAppSelector {

    private InHouseAppSelector() {
    }

    /**
     * Null when there is no app left to promote.
     */
    public static CrossPromotionApp selectAppToPromote(Context context, InHouseSettings settings, AdType adType) {
        CrossPromotionApp app = firstCandidate(context, settings);
        if (app == null) {
            settings.clearAllAppWasPromoted();
            app = firstCandidate(context, settings);
        }
        return app;
    }

    private static CrossPromotionApp firstCandidate(Context context, InHouseSettings settings) {
        for (CrossPromotionApp app : CrossPromotionApp.values()) {
            if (!app.packageName.equals(context.getPackageName()) && !InHouseAdProvider.isAppExcluded(app)
                    && !isInstalled(context, app.packageName) && !isInstalled(context, app.alternatePackageName)
                    && !settings.getAppWasPromoted(app)) {
                return app;
            }
        }
        return null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
