package com.zenrolio.foundation.advertising.inhouse

import advertising.AdProviderRegistry
import android.content.Context
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer

public class InHouseProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        // Registration is deferred to an initializer; it only maps InHouseAdUnitConfiguration to
        // InHouseAdUnitFactory.
        AdProviderRegistry.registerInitializer(false) {
            AdProviderRegistry.registerAdUnitFactory(InHouseAdUnitConfiguration::class.java, InHouseAdUnitFactory::class.java)
        }
    }
}
