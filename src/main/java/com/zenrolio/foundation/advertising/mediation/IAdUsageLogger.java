/*
 * Each call hands the logger one event; the five per-ad events name the IAdUnitLogic concerned,
 * with the error text, initialization tag or expanded app scheme where the event carries one.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

/**
 * Records usage events of the banner ads a mediator requests, loads, shows and loses.
 */
public interface IAdUsageLogger {
    void logStartInitializeAds();

    void logEndInitializeAds();

    void logAdRequested(IAdUnitLogic adUnitLogic);

    void logAdLoaded(IAdUnitLogic adUnitLogic, String initializationTag);

    void logAdFailed(IAdUnitLogic adUnitLogic, String errorMessage);

    void logAdDisplayed(IAdUnitLogic adUnitLogic);

    void logAdExpanded(IAdUnitLogic adUnitLogic, String nativeAppScheme);

    void logAdMissedCycle();

    /**
     * Takes the unit's name and mediated provider id as strings, not an IAdUnitLogic.
     */
    void logUpdateMediatedProviderStatus(String adUnitName, String mediatedProviderId, AdStatus status);

    void logInternalError(String errorMessage, Throwable ex);

    void pause();
}
