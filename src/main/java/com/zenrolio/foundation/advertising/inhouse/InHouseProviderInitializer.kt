/*
 * Registers the in-house ad provider through a task handed to AdsInitialization: only when that
 * task's initialize runs is InHouseAdUnitConfiguration mapped to InHouseAdUnitFactory in
 * AdProviderRegistry.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.content.Context
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry
import unnamed.AdsInitialization
import unnamed.InitializationTask

public class InHouseProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdsInitialization.register(false, object : InitializationTask {
            override suspend fun initialize() {
                AdProviderRegistry.registerProvider(InHouseAdUnitConfiguration::class.java, InHouseAdUnitFactory::class.java)
            }

            // Cancellation has nothing to undo, because registration happens only inside
            // initialize.
            override fun onCanceled() {}
        })
    }
}
