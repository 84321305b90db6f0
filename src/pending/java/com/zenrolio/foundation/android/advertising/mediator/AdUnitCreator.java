package com.zenrolio.foundation.android.advertising.mediator;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Creates ad provider hosts based on ad unit configuration.
 */
public interface AdUnitCreator {
   /**
    * Returns a host for the given configuration class and ID.
    */
   AdProviderHost create(Class<? extends AdUnitConfiguration> clazz, String id);
}
