package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

/**
 * A configured ad unit of a network: its ad unit id and the options the mediator reads; the
 * reconfigure methods give copies with some options changed.
 */
public abstract class MediatorAdUnitConfiguration extends AdUnitConfiguration {
    private final String adUnitId;
    private final AdUnitOptions options;

    protected MediatorAdUnitConfiguration(String adUnitId, AdUnitOptions options) {
        this.adUnitId = adUnitId;
        this.options = options;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getSettingsName() {
        return options.getName();
    }

    public float getShowRate() {
        return options.getShowRate();
    }

    public int getSoftTimeoutSeconds() {
        return options.getSoftTimeoutSeconds();
    }

    public AdSizeDp getFixedSizeDp() {
        return options.getFixedSizeDp();
    }

    protected AdUnitOptions reconfigureWithSize(AdSizeDp fixedSizeDp) {
        return new AdUnitOptions(getSettingsName(), getShowRate(), getSoftTimeoutSeconds(), fixedSizeDp);
    }

    protected AdUnitOptions reconfigureWithOptions(float showRate, int softTimeoutSeconds) {
        return new AdUnitOptions(getSettingsName(), showRate, softTimeoutSeconds, getFixedSizeDp());
    }

    public abstract String getId();

    public abstract AdSizeDp getActualAdSize();

    public abstract AdUnitConfiguration optimizedForSpace(AdSizeDp adSize);

    public abstract MediatorAdUnitConfiguration reconfigureWithName(String name);

    public abstract AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds);
}
