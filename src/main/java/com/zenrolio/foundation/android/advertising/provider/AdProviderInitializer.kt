/*
 * Configures an ad provider at startup: the initializer framework calls create, which only
 * forwards to the subclass's configure, and no dependencies are declared. The helpers read
 * manifest data for this app's own package, either the application meta-data bundle or a provider
 * component's ProviderInfo with its meta-data. Each lookup throws NameNotFoundException when the
 * package or component cannot be found.
 */
package com.zenrolio.foundation.android.advertising.provider

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Bundle
import unnamed.ContextInitializer

abstract class AdProviderInitializer : ContextInitializer {
    @Throws(PackageManager.NameNotFoundException::class)
    override fun create(context: Context) {
        configure(context)
    }

    override fun dependencies() = emptyList<Class<out ContextInitializer>>()

    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun configure(context: Context)

    @Throws(PackageManager.NameNotFoundException::class)
    fun getManifestMetadata(context: Context): Bundle {
        val appInfo =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return appInfo.metaData
    }

    /**
     * The reified type lets callers write getProviderInfo<SomeProvider>(context) instead of
     * passing the class.
     */
    inline fun <reified T> getProviderInfo(context: Context): ProviderInfo =
        getProviderInfo(context, T::class.java)

    fun getProviderInfo(context: Context, providerClass: Class<*>): ProviderInfo =
        context.packageManager.getProviderInfo(
            ComponentName(context.packageName, providerClass.name),
            PackageManager.GET_META_DATA or PackageManager.MATCH_DISABLED_COMPONENTS
        )
}
