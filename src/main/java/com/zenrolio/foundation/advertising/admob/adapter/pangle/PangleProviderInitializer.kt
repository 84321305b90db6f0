/*
 * Before registering its task, points the Pangle configuration at the package that owns the
 * bundled tt_ad_logo drawable when that package differs from the app's own. It then registers a
 * non-test task that only records the SDK's package prefixes.
 */
package com.zenrolio.foundation.advertising.admob.adapter.pangle

import android.content.Context
import android.content.res.Resources
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.lbrc.PeriodCalendar.R
import unnamed.AdsInitialization
import unnamed.InitializationTask

class PangleProviderInitializer : AdProviderInitializer() {
  private fun configureResourcesPackage(context: Context) {
    val resourcesPackage = findResourcesPackage(context)
    // The override applies only when the lookup succeeded and named another package. When the
    // resource belongs to the app itself, the SDK setting is left alone.
    if (resourcesPackage != null && resourcesPackage != context.getPackageName()) {
      PAGConfig.setPackageName(resourcesPackage)
    }
  }

  private fun findResourcesPackage(context: Context): String? {
    try {
      return context.getResources().getResourcePackageName(R.drawable.tt_ad_logo)
    } catch (ignored: Resources.NotFoundException) {
      return null
    }
  }

  public override fun configure(context: Context) {
    // This runs synchronously in configure, before any registered task's initialize.
    configureResourcesPackage(context)
    AdsInitialization.register(async = false, task = object: InitializationTask {
      override fun onCanceled() {
      }

      override suspend fun initialize() {
        AdsInitialization.registerAdPackages("com.bytedance", "com.bykv.vk.openvk.component.video")
      }
    })
  }
}
