package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.android.settings.userexperience.UserExperienceSettings;
import com.zenrolio.foundation.common.SettingsStore;

public class InHouseInterstitialSettings extends InHouseSettings {

    /**
     * Interstitial counters and launch markers are stored under this prefix, apart from the banner
     * ones.
     */
    public static final String SETTINGS_PREFIX = "in-house-interstitial";

    public InHouseInterstitialSettings(SettingsStore baseSettings, UserExperienceSettings userExperienceSettings) {
        super(baseSettings, userExperienceSettings);
    }

    @Override
    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }
}
