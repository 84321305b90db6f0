package com.zenrolio.foundation.advertising.mediation;

/**
 * Receives the state of the ad search of each ad type, for display while debugging.
 */
public interface IAdDiagnostics {
    enum AdType {
        BANNER,
    }

    void beginPreparingAd(AdType adType);

    void setAdSequencerStatus(AdType adType, String status);

    void setAdSearchStatus(AdType adType, String adSettingsName, String status);

    void setAdProviderStatus(AdType adType, String adSettingsName, String providerName, String status);

    void setAdProviderFailedStatus(AdType adType, String adSettingsName, String error);

    void setCurrentlyDisplayingAd(AdType adType, String adSettingsName, String providerName);
}
