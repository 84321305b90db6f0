package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * One ad unit as the mediator sees it: its configured show rate and soft timeout, and whether it
 * holds a loaded ad or an unanswered request.
 */
public interface IAdUnitLogic {
    String getAdUnitId();

    String getSettingsName();

    float getShowRate();

    int getSoftTimeoutSeconds();

    int getDisplayTimeSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    boolean showDuringStartup();

    String getSearchModifier();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    void addListener(IBannerAdUnitListener value);

    boolean hasPendingAd();

    boolean hasPendingRequest();

    void requestAd();

    void showAd();

    void hideAd(boolean completedBannerAdDisplayCycle);

    void pause();

    void resume();

    void destroyAd();
}
