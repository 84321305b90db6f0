/*
 * Adds the two banner-only notifiers to the shared listener adapter; registered listeners are
 * combined through BannerAdUnitListenerAggregator.add, so getListener returns one listener that
 * may fan each call out to several.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

/**
 * Adapter that forwards banner events to the registered listeners.
 */
public abstract class BannerAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IBannerAdUnitListener> {

    protected BannerAdUnitListenerAdapterBase() {
    }

    @Override
    protected IBannerAdUnitListener aggregateListeners(IBannerAdUnitListener first, IBannerAdUnitListener second) {
        return BannerAdUnitListenerAggregator.add(first, second);
    }

    /**
     * Each notifier does nothing when no listener is registered.
     */
    protected void onAdExpanded() {
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        IBannerAdUnitListener listener = getListener();
        if (listener != null) {
            listener.onAdExpanded();
        }
    }

    protected void onAdCollapsed() {
        IBannerAdUnitListener listener = getListener();
        if (listener != null) {
            listener.onAdCollapsed();
        }
    }
}
