/*
 * Declares the ad events common to every ad unit listener: an ad arriving, a failure with an error
 * code, a click, leaving the application, and a mediated provider status change.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public interface IAdUnitListener {
    void onReceivedAd();
    void onAdFailure(String errorCode);
    void onAdClicked();
    void onLeaveApplication();
    void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType, String providerName, AdStatus status);
}
