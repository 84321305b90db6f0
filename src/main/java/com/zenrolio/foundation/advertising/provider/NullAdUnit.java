/*
 * Stands in for a real ad unit without showing any ad. A request at once reports a received ad
 * through the inherited onReceivedAd callback. Every other lifecycle call does nothing, and every
 * query returns a fixed empty answer: zero, false, null, or -1 for the heartbeat age.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.ui.IView;

public class NullAdUnit extends BannerAdUnitListenerAdapterBase implements IAdUnit {
    @Override
    public int getDisplayTimeSeconds() {
        return 0;
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return null;
    }

    @Override
    public String getSearchModifier() {
        return null;
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        return -1;
    }

    @Override
    public IView getView() {
        return null;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Always true, so any caller that asks this unit whether to fail non-personalized ads gets
     * yes.
     */
    public boolean shouldFailNonPersonalizedAds() {
        return true;
    }

    @Override
    public boolean showDuringStartup() {
        return false;
    }

    @Override
    public void requestAd() {
        onReceivedAd();
    }

    @Override
    public void abortAdRequest() { }

    @Override
    public void destroy() { }

    @Override
    public void hideAd(boolean animated) { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void showAd() { }
}
