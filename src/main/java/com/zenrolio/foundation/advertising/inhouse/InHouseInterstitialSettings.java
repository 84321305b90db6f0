/*
 * In-house settings for interstitial ads that keep the base InHouseSettings behavior over the
 * given store and differ only in the scoped prefix they report.
 */
package com.zenrolio.foundation.advertising.inhouse;

import settings.ISettings;

public class InHouseInterstitialSettings extends InHouseSettings {

    public static final String SETTINGS_PREFIX = "in-house-interstitial";

    public InHouseInterstitialSettings(ISettings settings) {
        super(settings);
    }

    @Override
    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }
}
