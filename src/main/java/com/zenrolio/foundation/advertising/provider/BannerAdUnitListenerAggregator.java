package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

/**
 * Fans banner callbacks out to every collected listener, in the order they were added.
 */
public class BannerAdUnitListenerAggregator
    extends AdUnitListenerAggregator<IBannerAdUnitListener>
    implements IBannerAdUnitListener {

    /**
     * A null first returns second unchanged, and a first that is already an aggregator is extended.
     */
    public static IBannerAdUnitListener add(IBannerAdUnitListener first, IBannerAdUnitListener second) {
        return add(BannerAdUnitListenerAggregator.class, first, second);
    }

    public void onAdExpanded() {
        for (IBannerAdUnitListener adUnitListener : getAdUnitListeners()) {
            adUnitListener.onAdExpanded();
        }
    }

    public void onAdCollapsed() {
        for (IBannerAdUnitListener adUnitListener : getAdUnitListeners()) {
            adUnitListener.onAdCollapsed();
        }
    }
}
