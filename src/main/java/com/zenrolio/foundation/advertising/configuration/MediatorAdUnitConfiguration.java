package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

/**
 * A configured ad unit of a network that the mediator can fit to the space and rename.
 */
public abstract class MediatorAdUnitConfiguration extends AdUnitConfiguration {

    protected MediatorAdUnitConfiguration(String adUnitId, AdUnitOptions options) {
        super(adUnitId, options);
    }

    public abstract String getId();

    public abstract AdSizeDp getActualAdSize();

    public abstract AdUnitConfiguration optimizedForSpace(AdSizeDp adSize);

    public abstract MediatorAdUnitConfiguration reconfigureWithName(String name);

    public abstract AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds);
}
