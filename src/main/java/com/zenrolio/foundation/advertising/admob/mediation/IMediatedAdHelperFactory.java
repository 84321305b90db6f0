package com.zenrolio.foundation.advertising.admob.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

/**
 * Makes the helper of one mediated network for the AdMob ad unit that registered this factory.
 */
public interface IMediatedAdHelperFactory {
    IMediatedAdHelper<?> create(Class<? extends AdUnitConfiguration> mediatedAdType, String label);
}
