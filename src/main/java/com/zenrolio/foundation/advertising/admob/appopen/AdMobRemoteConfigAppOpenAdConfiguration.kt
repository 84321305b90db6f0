/*
 * Extends the fixed-id configuration with an id that can change at runtime. Construction seeds the
 * id from the local store under remoteConfigKey, then starts a remote fetch with a 30-second
 * timeout; when the fetch completes, its result replaces the id and is cached. Units read the
 * current id on every access, falling back to the constructor id while none is known or the known
 * one is blank.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import com.zenrolio.foundation.advertising.admob.debug.DebugExposedProperty
import com.zenrolio.foundation.advertising.admob.logging.RemoteConfigEvents
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdUnit
import kotlin.time.Duration.Companion.seconds
import unnamed.FetchRequest
import unnamed.RemoteConfigFetcher
import unnamed.RemoteConfigSettings

class AdMobRemoteConfigAppOpenAdConfiguration(
  private val adUnitId: String,
  frequencyCapSeconds: Int = 60,
  minBackgroundDurationSeconds: Int = 0,
  remoteConfigKey: String = "appopen_id",
) : AdMobAppOpenAdConfiguration(adUnitId, frequencyCapSeconds, minBackgroundDurationSeconds) {
  private var updatedAdUnitId by DebugExposedProperty(remoteConfigKey, adUnitId)

  init {
    // The cached id is used until the remote value arrives
    val localStore = RemoteConfigFetcher()
    // The cached value from an earlier fetch is used, so units can use it before this run's fetch
    // completes.
    updatedAdUnitId = localStore.fetch(remoteConfigKey, null)
    val request = FetchRequest(RemoteConfigSettings())
    request.timeout = 30.seconds
    request.onComplete = { values ->
      val updatedId = values.getString(remoteConfigKey)
      updatedAdUnitId = updatedId
      localStore.store(remoteConfigKey, updatedId)
      BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchComplete(remoteConfigKey, updatedId))
    }
    // On error or timeout, the id stays at whatever the local store supplied.
    request.onError = { _: Throwable ->
      BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchError(remoteConfigKey))
    }
    request.onTimeout = {
      BaseApplication.getAnalytics().logEvent(RemoteConfigEvents.fetchTimeout(remoteConfigKey))
    }
    // The fetch starts in init, so every instance issues its own request.
    request.execute()
  }

  override fun createAdUnit(): AppOpenAdUnit {
    return object : AdMobAppOpenAdUnit() {
      override val adUnitId
        get() = updatedAdUnitId?.ifBlank { null } ?: this@AdMobRemoteConfigAppOpenAdConfiguration.adUnitId
    }
  }
}
