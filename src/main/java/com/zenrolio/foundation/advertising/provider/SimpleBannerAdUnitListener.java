package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

/**
 * A banner ad unit listener that ignores every callback; subclasses override the ones they need.
 */
public class SimpleBannerAdUnitListener implements IBannerAdUnitListener {
    public void onReceivedAd() { }

    public void onAdFailure(String errorCode) { }

    public void onAdClicked() { }

    public void onLeaveApplication() { }

    public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status) { }

    public void onAdExpanded() { }

    public void onAdCollapsed() { }
}
