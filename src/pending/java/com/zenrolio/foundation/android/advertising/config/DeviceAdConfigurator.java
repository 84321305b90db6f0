/*
 * Supplies device details to the shared ad configurator. It reports the Android build model, and a
 * device type that separates Kindle devices from other Android devices.
 */
package com.zenrolio.foundation.android.advertising.config;

import android.os.Build;

import com.zenrolio.foundation.advertising.BaseAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.android.device.DeviceInfo;

public class DeviceAdConfigurator extends BaseAdConfigurator {

    public DeviceAdConfigurator(final IAdConfiguration config, final IAdSettingsDownloader downloader,
            final com.zenrolio.foundation.ads.mediation.AdMediator mediator) {
        super(config, downloader, mediator);
    }

    @Override
    protected String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    protected String getDeviceType() {
        // The type is "kindle" when DeviceInfo detects a Kindle device and "android" in all other
        // cases.
        return DeviceInfo.isKindle() ? "kindle" : "android";
    }
}
