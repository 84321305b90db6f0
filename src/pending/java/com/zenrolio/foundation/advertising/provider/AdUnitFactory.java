/*
 * Builds an ad unit by delegating to another factory chosen per configuration: the configuration
 * names a factory class, the resolver supplies an instance of it, and that instance creates the
 * unit. Any RuntimeException or Error along the way is logged under the configuration's settings
 * name and the method returns null.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

import services.ServiceResolver;

import logging.UsageLogger;

public class AdUnitFactory implements IAdUnitFactory {

    private UsageLogger usageLogger;
    private ServiceResolver serviceResolver;

    public AdUnitFactory(UsageLogger usageLogger, ServiceResolver serviceResolver) {

        this.usageLogger = usageLogger;
        this.serviceResolver = serviceResolver;
    }

    @Override
    public IAdUnit create(AdUnitConfiguration adUnitConfig) {

        try {
            Class clazz = adUnitConfig.getFactoryClass();
            // A resolved object that is not an IAdUnitFactory fails this cast with
            // ClassCastException, which the RuntimeException handler below catches.
            IAdUnitFactory factory = (IAdUnitFactory) serviceResolver.resolve(clazz);
            return factory.create(adUnitConfig);
        } catch (RuntimeException e) {
            usageLogger.logError("ErrorInitializing" + adUnitConfig.getSettingsName(), e);
        } catch (Error e) {
            usageLogger.logError("ErrorInitializing" + adUnitConfig.getSettingsName(), e);
        }

        return null;
    }
}
