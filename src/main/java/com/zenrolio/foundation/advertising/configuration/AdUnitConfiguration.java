package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;

import geometry.AdSizeDp;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ad unit configurations. Keeps a registry, per configuration class, of the provider
 * registered for it: its factory class and the name and required display time taken from the
 * class's AdUnitProvider annotation. A configured unit holds its ad unit id and the options the
 * mediator reads; the reconfigure methods give copies with some options changed.
 */
public abstract class AdUnitConfiguration {
    public static final AdSizeDp ADSIZE_320x50 = new AdSizeDp(320, 50);
    public static final AdSizeDp ADSIZE_600x90 = new AdSizeDp(600, 90);

    private final String adUnitId;
    private final AdUnitOptions options;

    protected AdUnitConfiguration() {
        this(null, AdUnitOptions.Default);
    }

    protected AdUnitConfiguration(String adUnitId, AdUnitOptions options) {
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

    /** The name of the unit's provider. */
    public String getId() {
        return getProviderName(getClass());
    }

    /** The fixed size of the options; null for none. */
    public AdSizeDp getActualAdSize() {
        return getFixedSizeDp();
    }

    /** The network configurations give a copy with the new show rate and timeout; this one stays. */
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return this;
    }

    private static final Map<Class<? extends AdUnitConfiguration>, Provider> providers =
            new HashMap<Class<? extends AdUnitConfiguration>, Provider>();

    /**
     * A later registration for the same configuration class replaces the earlier one.
     */
    public static <TConfiguration extends AdUnitConfiguration> void registerProvider(Class<TConfiguration> configurationClass, Class<? extends IAdUnitFactory<TConfiguration>> factoryClass) {
        providers.put(configurationClass, new Provider(factoryClass, configurationClass.getAnnotation(AdUnitProvider.class)));
    }

    /**
     * The annotated name, or the class's simple name when the class is unregistered or not
     * annotated; null for no class (a unit that reports no mediated type).
     */
    public static String getProviderName(Class<? extends AdUnitConfiguration> configurationClass) {
        if (configurationClass == null) {
            return null;
        }
        Provider provider = providers.get(configurationClass);
        return provider != null && provider.annotation != null ? provider.annotation.name() : configurationClass.getSimpleName();
    }

    /**
     * 0, meaning no requirement, when the class is unregistered or not annotated.
     */
    public static int getProviderRequiredDisplayTimeSeconds(Class<? extends AdUnitConfiguration> configurationClass) {
        Provider provider = providers.get(configurationClass);
        return provider != null && provider.annotation != null ? provider.annotation.requiredDisplayTime() : 0;
    }

    private static class Provider {
        final Class<?> factoryClass;
        final AdUnitProvider annotation;

        Provider(Class<?> factoryClass, AdUnitProvider annotation) {
            this.factoryClass = factoryClass;
            this.annotation = annotation;
        }
    }
}
