/*
 * Loads the ad_settings string through the settings provider and hands it to the base downloader
 * for saving. parseAdSettings later turns stored JSON into AdSettings through the base class's
 * JSON helper, using a new parser instance on each call.
 */
package com.zenrolio.foundation.advertising.admob.settings;

import com.zenrolio.foundation.advertising.settings.AdSettings;
import com.zenrolio.foundation.advertising.settings.BaseAdSettingsDownloader;
import com.zenrolio.foundation.android.advertising.a_2;
import com.zenrolio.foundation.android.advertising.b_2;
import com.zenrolio.foundation.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.f.e;

public class GoogleTagManagerAdSettingsDownloader extends BaseAdSettingsDownloader {
    private static final f log = h.b("GoogleTagManagerAdSettingsDownloader");
    private final a_2 adSettingsProvider;

    public GoogleTagManagerAdSettingsDownloader(a_2 adSettingsProvider, c unhandledExceptionBehavior,
            com.zenrolio.foundation.c.c storage) {
        super(unhandledExceptionBehavior, storage, log);
        this.adSettingsProvider = adSettingsProvider;
    }

    protected void downloadLatest() {
        this.adSettingsProvider.loadStringValue("ad_settings", new b_2<String>() {
            public void onLoaded(String settingsJson) {
                // Saves only when e.a returns false for the loaded string; otherwise nothing is
                // saved and any settings stored earlier stay in place.
                if (!e.a(settingsJson)) {
                    GoogleTagManagerAdSettingsDownloader.this.saveJsonSettings(settingsJson);
                }
            }
        });
    }

    protected AdSettings parseAdSettings(String settingsJson) throws com.zenrolio.foundation.h.c {
        return parseJsonAdSettings(new com.zenrolio.foundation.android.c.a_2(), settingsJson);
    }
}
