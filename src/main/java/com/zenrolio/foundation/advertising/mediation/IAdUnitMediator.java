package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import events.AdReadyArgs;
import events.Event;

/**
 * Picks the ad unit of a slot whose ad is shown next; adReady tells that one is prepared and
 * adDisplayed that it went on screen.
 */
public interface IAdUnitMediator {
    void add(IAdUnitLogic adUnit);

    void prepareNextAd();

    void showPreparedAd();

    void hideAds(boolean adsCollapsed);

    void pauseAds();

    void resumeAds();

    void destroyAds();

    Event<AdReadyArgs> getAdReady();

    Event<IAdUnitLogic> getAdDisplayed();
}
