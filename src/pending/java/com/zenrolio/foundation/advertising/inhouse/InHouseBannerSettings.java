package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.android.settings.userexperience.UserExperienceSettings;
import com.zenrolio.foundation.common.SettingsStore;

public class InHouseBannerSettings extends InHouseSettings {

    /**
     * Banner keys are stored under this prefix, apart from the interstitial prefix.
     */
    public static final String SETTINGS_PREFIX = "in-house";

    public InHouseBannerSettings(SettingsStore baseSettings, UserExperienceSettings userExperienceSettings) {
        super(baseSettings, userExperienceSettings);
    }

    @Override
    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }
}
