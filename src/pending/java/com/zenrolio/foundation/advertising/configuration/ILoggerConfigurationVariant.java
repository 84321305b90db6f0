/*
 * Declares the single method an implementation provides to create its list of ILogger instances.
 */
package com.zenrolio.foundation.advertising.configuration;

import e7.ILogger;

import java.util.List;

public interface ILoggerConfigurationVariant {

    List<ILogger> createLoggers();
}
