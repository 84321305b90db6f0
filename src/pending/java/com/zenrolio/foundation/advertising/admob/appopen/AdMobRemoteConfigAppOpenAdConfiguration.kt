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
import kotlin.time.Duration.Companion.seconds
import unnamed.AppOpenAdUnit
import unnamed.LocalStore
import unnamed.Logger2
import unnamed.RemoteConfigClient
import unnamed.RemoteConfigRequestBuilder

class AdMobRemoteConfigAppOpenAdConfiguration(
  private val adUnitId: String,
  frequencyCapSeconds: Int = 60,
  minBackgroundDurationSeconds: Int = 0,
  remoteConfigKey: String = "appopen_id",
) : AdMobAppOpenAdConfiguration(adUnitId, frequencyCapSeconds, minBackgroundDurationSeconds) {
  private var updatedAdUnitId by DebugExposedProperty(remoteConfigKey, adUnitId)

  init {
    // The cached id is used until the remote value arrives
    val localStore = LocalStore()
    // The cached value from an earlier fetch is used, so units can use it before this run's fetch
    // completes.
    updatedAdUnitId = localStore.getString(remoteConfigKey, null)
    val request = RemoteConfigRequestBuilder(RemoteConfigClient())
    request.timeout = 30.seconds
    request.onComplete = { values ->
      val updatedId = values.getString(remoteConfigKey)
      updatedAdUnitId = updatedId
      localStore.putString(remoteConfigKey, updatedId)
      Logger2.instance.logEvent(RemoteConfigEvents.fetchComplete(remoteConfigKey, updatedId))
    }
    // On error or timeout, the id stays at whatever the local store supplied.
    request.onError = { _: Throwable ->
      Logger2.instance.logEvent(RemoteConfigEvents.fetchError(remoteConfigKey))
    }
    request.onTimeout = {
      Logger2.instance.logEvent(RemoteConfigEvents.fetchTimeout(remoteConfigKey))
    }
    // The fetch starts in init, so every instance issues its own request.
    request.fetch()
  }

  override fun createAdUnit(): AppOpenAdUnit {
    return object : AdMobAppOpenAdUnit() {
      override val adUnitId
        get() = updatedAdUnitId?.ifBlank { null } ?: this@AdMobRemoteConfigAppOpenAdConfiguration.adUnitId
    }
  }
}
