package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

/**
 * What the mediator reads of one configured ad unit: the name of its settings, the share of
 * searches it takes part in, how long it may stay silent before the next unit is tried, and an
 * optional fixed size.
 */
public class AdUnitOptions {
    /** No settings name, taking part in every search, 5 seconds before the next unit is tried. */
    public static final AdUnitOptions Default = new AdUnitOptions(null, 1.0f, 5);

    private final String name;
    private final float showRate;
    private final int softTimeoutSeconds;
    private final AdSizeDp fixedSizeDp;

    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds) {
        this(name, showRate, softTimeoutSeconds, null);
    }

    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds, AdSizeDp fixedSizeDp) {
        this.name = name;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.fixedSizeDp = fixedSizeDp;
    }

    public String getName() {
        return name;
    }

    public float getShowRate() {
        return showRate;
    }

    public int getSoftTimeoutSeconds() {
        return softTimeoutSeconds;
    }

    public AdSizeDp getFixedSizeDp() {
        return fixedSizeDp;
    }
}
