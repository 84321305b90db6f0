package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.ui.IView;

/**
 * A banner ad unit: requests, shows and hides ads and reports them to its listeners.
 */
public interface IAdUnit {
    IView getView();

    boolean isVisible();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    void addListener(IBannerAdUnitListener listener);

    void simulateAdFailure(String message);

    int getDisplayTimeSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    void requestAd();

    void abortAdRequest();

    void hideAd(boolean immediately);

    void showAd();

    void destroy();

    void pause();

    void resume();

    boolean showDuringStartup();

    String getSearchModifier();
}
