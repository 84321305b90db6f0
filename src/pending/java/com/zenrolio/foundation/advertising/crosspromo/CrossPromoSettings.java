/*
 * Keeps in-house promotion state in a SettingsStore wrapped by PrefixedStorage with the in-house
 * prefix, which keeps these keys apart from other settings. Boolean flags record whether each
 * banner kind was shown and which apps were promoted, all reading false when unset. An integer
 * cycles through priority groups, which getCrossPromoBannerPriorityGroup maps to
 * CrossPromoAppPriority.
 */
package com.zenrolio.foundation.advertising.crosspromo;

import java.util.List;

import unnamed.DefaultSettingsStore;
import unnamed.PrefixedStorage;
import unnamed.SettingsStore;

public class CrossPromoSettings {
    public static final String SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN = "blackfriday_banner_was_shown";
    public static final String SETTINGS_PREFIX = "in-house";
    public static final String SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN = "subscribe_banner_was_shown";
    /**
     * Joined with an app name to form per-app keys, e.g. app_promoted_ followed by Foo.
     */
    public static final String SETTING_APP_WAS_PROMOTED_PREFIX = "app_promoted_";
    public static final String SETTING_CROSS_PROMO_BANNER_WAS_SHOWN = "cross_promo_banner_was_shown";
    public static final String SETTING_CROSS_PROMO_PRIORITY_GROUP = "inhouse_priority_group";
    private final SettingsStore settings;

    public CrossPromoSettings() {
        this(new DefaultSettingsStore());
    }

    public CrossPromoSettings(SettingsStore store) {
        this.settings = new PrefixedStorage(store, SETTINGS_PREFIX);
    }

    /**
     * Removes only the keys for names in the list; the flags of other apps stay set.
     */
    public void clearAllAppWasPromoted(List<String> list) {
        for (String appName : list) {
            this.settings.remove(SETTING_APP_WAS_PROMOTED_PREFIX + appName);
        }
    }

    public boolean getAppWasPromoted(String appName) {
        return this.settings.getBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + appName, false);
    }

    public boolean getBlackFridayBannerWasShown() {
        return this.settings.getBoolean(SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN, false);
    }

    public CrossPromoAppPriority getCrossPromoBannerPriorityGroup() {
        // getInt takes the default first, so an unset group reads as 0.
        int group = this.settings.getInt(0, SETTING_CROSS_PROMO_PRIORITY_GROUP);
        if (group != 0) {
            // The mapping is 1 to Medium, 2 to High and 3 to Low; 0 and any other stored value
            // give High.
            return group != 1 ? group != 2 ? group != 3 ? CrossPromoAppPriority.High : CrossPromoAppPriority.Low : CrossPromoAppPriority.High : CrossPromoAppPriority.Medium;
        }
        return CrossPromoAppPriority.High;
    }

    public boolean getCrossPromoBannerWasShown() {
        return this.settings.getBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, false);
    }

    public boolean getSubscribeBannerWasShown() {
        return this.settings.getBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, false);
    }

    public void setAppWasPromoted(String appName) {
        this.settings.setBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + appName, true);
    }

    public void setBlackFridayBannerWasShown(boolean wasShown) {
        this.settings.setBoolean(SETTINGS_BLACKFRIDAY_BANNER_WAS_SHOWN, wasShown);
    }

    public void setCrossPromoBannerWasShown(boolean wasShown) {
        this.settings.setBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, wasShown);
    }

    public void setSubscribeBannerWasShown(boolean wasShown) {
        this.settings.setBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, wasShown);
    }

    // Cycles through the four priority groups
    public void updatePriorityGroup() {
        // For example, a stored 3 becomes (3+1)%4 = 0, and an unset key reads 0 and becomes 1.
        this.settings.setInt((this.settings.getInt(0, SETTING_CROSS_PROMO_PRIORITY_GROUP) + 1) % 4, SETTING_CROSS_PROMO_PRIORITY_GROUP);
    }
}
