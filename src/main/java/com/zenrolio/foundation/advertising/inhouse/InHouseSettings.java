/*
 * Stores in-house ad state in a settings store: per-app promotion flags, banner-shown flags, a
 * show counter and a rotating priority group. The constructor wraps the given ISettings in
 * PrefixedSettings using getScopedSettingsPrefix(), so every key below is read and written under
 * that scope. A subclass that overrides the prefix gets its own separate copy of this state. Each
 * getter supplies a default of false or 0 for keys never written.
 */
package com.zenrolio.foundation.advertising.inhouse;

import androidx.annotation.NonNull;

import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;

import settings.ISettings;
import settings.PrefixedSettings;
import unnamed.AppSettings;

public class InHouseSettings {
    public static final String SETTINGS_PREFIX = "in-house";
    public static final String SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN = "blackfriday_banner_was_shown";
    public static final String SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN = "subscribe_banner_was_shown";
    public static final String SETTING_CROSS_PROMO_BANNER_WAS_SHOWN = "cross_promo_banner_was_shown";
    public static final String SETTING_APP_WAS_PROMOTED_PREFIX = "app_promoted_";
    public static final String SETTING_INHOUSE_PRIORITY_GROUP = "inhouse_priority_group";
    public static final String SETTING_SHOW_COUNTER = "show_counter";

    private final ISettings settings;

    public InHouseSettings() {
        this(new AppSettings());
    }

    public InHouseSettings(@NonNull ISettings settings) {
        // getScopedSettingsPrefix is called here, during construction, so the prefix is fixed once
        // per instance.
        this.settings = new PrefixedSettings(settings, getScopedSettingsPrefix());
    }

    public boolean getAppWasPromoted(@NonNull CrossPromotionApp app) {
        // The key is app_promoted_ followed by the app's packageName, so two entries sharing a
        // package name would share one flag.
        return settings.getBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + app.packageName, false);
    }

    public void setAppWasPromoted(@NonNull CrossPromotionApp app) {
        settings.putBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + app.packageName, true);
    }

    /**
     * Only apps listed in CrossPromotionApp are cleared; flags stored under other package names
     * stay in place.
     */
    public void clearAllAppWasPromoted() {
        for (CrossPromotionApp app : CrossPromotionApp.values()) {
            settings.remove(SETTING_APP_WAS_PROMOTED_PREFIX + app.packageName);
        }
    }

    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }

    /**
     * The number of shows before this one; each call counts one more.
     */
    public int getAndIncrementShowCounter() {
        // Reads and then writes: on a fresh store the first call returns 0 and stores 1, and the
        // second returns 1 and stores 2.
        int counter = settings.getInt(SETTING_SHOW_COUNTER, 0);
        settings.putInt(SETTING_SHOW_COUNTER, counter + 1);
        return counter;
    }

    public boolean getCrossPromoBannerWasShown() {
        return settings.getBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, false);
    }

    public void setCrossPromoBannerWasShown(boolean show) {
        settings.putBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, show);
    }

    public boolean getSubscribeBannerWasShown() {
        return settings.getBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, false);
    }

    public void setSubscribeBannerWasShown(boolean show) {
        settings.putBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, show);
    }

    public boolean getBlackFridayBannerWasShown() {
        return settings.getBoolean(SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN, false);
    }

    public void setBlackFridayBannerWasShown(boolean show) {
        settings.putBoolean(SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN, show);
    }

    // Cycles through the four priority groups
    public void updatePriorityGroup() {
        // Adds one and wraps modulo 4. A missing key counts as 0, so the first call stores 1, and
        // a stored 3 becomes 0.
        final int priority = (settings.getInt(SETTING_INHOUSE_PRIORITY_GROUP, 0) + 1) % 4;
        settings.putInt(SETTING_INHOUSE_PRIORITY_GROUP, priority);
    }

    @NonNull
    public InHouseAppPriority getInHouseBannerPriorityGroup() {
        int priority = settings.getInt(SETTING_INHOUSE_PRIORITY_GROUP, 0);
        // Over one cycle 0, 1, 2, 3 this gives High, Medium, High, Low, so High comes up twice as
        // often as the others. Any other stored value also falls back to High.
        switch (priority) {
            case 0:
            case 2:
                return InHouseAppPriority.High;
            case 1:
                return InHouseAppPriority.Medium;
            case 3:
                return InHouseAppPriority.Low;
            default:
                return InHouseAppPriority.High;

        }
    }
}
