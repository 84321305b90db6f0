/*
 * Stores the consent answer as its int value under one settings key, so it outlasts the process.
 */
package com.zenrolio.foundation.android.userconsent

import com.zenrolio.foundation.app.AppServices

/** Keeps the consent answer in the app's settings. */
class ConsentStorage {
    /**
     * Fetched anew on each access.
     */
    private val storage get() = AppServices.getInstance().settings.storage

    var consentStatus: ConsentStatus
        get() = ConsentStatus.fromValue(storage.getInt(KEY, ConsentStatus.UNKNOWN.value))
        set(status) = storage.setInt(KEY, status.value)

    private companion object {
        const val KEY = "consent_status"
    }
}
