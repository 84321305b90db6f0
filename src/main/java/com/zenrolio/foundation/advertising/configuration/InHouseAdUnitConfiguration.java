package com.zenrolio.foundation.advertising.configuration;

/**
 * Configuration of the in-house banner, whose units InHouseAdUnitFactory makes.
 */
@AdUnitProvider(name = "InHouse")
public class InHouseAdUnitConfiguration extends AdUnitConfiguration {
}
