package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Creates the ad units of one kind of ad unit configuration; registered per configuration class.
 */
public interface IAdUnitFactory<TConfiguration extends AdUnitConfiguration> {
    IAdUnit create(TConfiguration configuration);
}
