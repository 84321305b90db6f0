/*
 * Holds a fixed ad unit id, plus a frequency cap (default 60 s) and a minimum background time
 * (default 0 s) that are passed to the base class. Each unit it creates reads its id from this
 * configuration.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdConfiguration
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdUnit

open class AdMobAppOpenAdConfiguration @JvmOverloads constructor(
  private val adUnitId: String,
  frequencyCapSeconds: Int = 60,
  minBackgroundDurationSeconds: Int = 0,
) : AppOpenAdConfiguration(
  frequencyCapSeconds,
  minBackgroundDurationSeconds
) {
  override fun createAdUnit(): AppOpenAdUnit {
    return object : AdMobAppOpenAdUnit() {
      override val adUnitId: String
        get() = this@AdMobAppOpenAdConfiguration.adUnitId
    }
  }
}
