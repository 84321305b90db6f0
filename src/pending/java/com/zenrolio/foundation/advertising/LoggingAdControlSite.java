/*
 * Wraps each ad lifecycle call of AdControlSite in diagnostics log lines sent through the service
 * locator, one before and one after the super call, plus one at construction.
 */
package com.zenrolio.foundation.advertising;

import services.ServiceLocator;

public class LoggingAdControlSite extends AdControlSite {
    private static void setAdSystemState(String state) {
        // Each line reads "adSystemState: " followed by the state.
        ServiceLocator.getInstance().getDiagnosticsLogger().log(String.format("adSystemState: %s", state));
    }

    public LoggingAdControlSite() {
        setAdSystemState("initializing");
    }

    @Override
    public void destroyAds() {
        setAdSystemState("destroying");
        super.destroyAds();
        setAdSystemState("destroyed");
    }

    @Override
    public void pauseAds() {
        setAdSystemState("pausing");
        super.pauseAds();
        setAdSystemState("paused");
    }

    @Override
    public void resumeAds() {
        setAdSystemState("resuming");
        super.resumeAds();
        setAdSystemState("resumed");
    }
}
