/*
 * Keeps each user's subscriber attributes in one JSON blob in DeviceCache under a single key,
 * nested as user ID to attribute key to attribute. Each method that changes the data first
 * rebuilds the whole map with getAllStoredAttributes, then edits it and writes it back. All of
 * this runs under the instance monitor, so concurrent updates don't overwrite each other. Plain
 * writes go through the cache, while migration and cleanup stage their writes in a
 * SharedPreferences editor that the caller must commit.
 */
package unnamed

import android.content.SharedPreferences
import android.util.Log

class SubscriberAttributesCache(
    val cache: DeviceCache,
) {

    companion object {
        @JvmStatic
        fun filterUnsyncedAttributes(
            appUserID: String,
            subscriberAttributes: Map<String, SubscriberAttribute>,
        ): Map<String, SubscriberAttribute> {
            // Only entries whose isSynced is false are kept, and appUserID is used only in the log
            // message.
            val unsyncedAttributes = subscriberAttributes
                .filterNot { entry -> entry.value.isSynced }
            logDebug(FilteredAttributesLogMessage(LogIntent.DEBUG, unsyncedAttributes, appUserID))
            return unsyncedAttributes
        }

        // Writes the message to logcat when the configured level lets debug output through
        private fun logDebug(messageBuilder: () -> String) {
            val level = LogLevel.DEBUG
            // The builder runs only when this check passes, so no message text is built when debug
            // logging is off.
            if (LogConfig.logLevel <= level) {
                Log.d("[Purchases] - ${level.name}", messageBuilder())
            }
        }
    }

    @Synchronized
    fun getAllStoredAttributes(): Map<String, Map<String, SubscriberAttribute>> {
        // A missing blob gives an empty map, but a present blob must hold an "attributes" object
        // or getJSONObject throws.
        val subscriberAttributesFromCache = cache.getJSONObjectOrNull(key)
        return if (subscriberAttributesFromCache != null) {
            val subscriberAttributesFromCacheJsonObject =
                subscriberAttributesFromCache.getJSONObject("attributes")

            subscriberAttributesFromCacheJsonObject.keys().asSequence().associate { subscriberId ->
                subscriberId to subscriberAttributesFromCacheJsonObject.getJSONObject(subscriberId)
                    .let { subscriberJsonObject ->
                        subscriberJsonObject.keys().asSequence().associate { key: String ->
                            key to subscriberJsonObject.optJSONObject(key).mapToSubscriberAttribute()
                        }
                    }
            }.toMap()
        } else {
            emptyMap()
        }
    }

    @Synchronized
    fun getStoredAttributes(appUserID: String): Map<String, SubscriberAttribute> {
        // Parses every user's attributes and then picks one, so an unknown user gets an empty map.
        return getAllStoredAttributes()[appUserID] ?: emptyMap()
    }

    @Synchronized
    fun putAttributes(appUserID: String, subscriberAttributes: Map<String, SubscriberAttribute>) {
        val existingAttributes = getAllStoredAttributes()

        val existingAttributesForAppUser = existingAttributes[appUserID] ?: mapOf()

        val updatedAttributesForAppUser =
            existingAttributesForAppUser + subscriberAttributes
        // Map plus lets incoming values replace those with the same key, so existing {a:1,b:2}
        // plus {b:3} gives {a:1,b:3}; other users stay untouched.
        val updatedAttributes = existingAttributes + mapOf(appUserID to updatedAttributesForAppUser)

        cache.putString(key, updatedAttributes.toJson().toString())
    }

    @Synchronized
    fun migrateAndClearAttributes(appUserID: String, editor: SharedPreferences.Editor) {
        // Locks on the migration class, so migrations run one at a time across all instances.
        synchronized(SubscriberAttributesMigration::class.java) {
            var allAttributes: Map<String, Map<String, SubscriberAttribute>>? =
                SubscriberAttributesMigration.collectAttributesToMigrate(this)
            // An empty result becomes null, so migrateAttributes runs only when there is data to
            // move.
            allAttributes = allAttributes.takeIf { it.isNotEmpty() }
            if (allAttributes != null) {
                SubscriberAttributesMigration.migrateAttributes(this, allAttributes, editor)
            }
        }
        clearSyncedAttributesOfOtherUsers(appUserID, editor)
    }

    @Synchronized
    fun clearAttributes(appUserId: String) {
        logDebug(ClearAttributesLogMessage(LogIntent.DEBUG, appUserId))
        // Drops the user's whole entry, synced or not, and saves at once through the cache.
        val rawUpdatedAttributes = getAllStoredAttributes().toMutableMap().apply { remove(appUserId) }.toMap()
        cache.putString(key, rawUpdatedAttributes.toJson().toString())
    }

    @Synchronized
    fun clearSyncedAttributesOfOtherUsers(
        appUserId: String,
        preferencesEditor: SharedPreferences.Editor,
    ) {
        logDebug(ClearSyncedAttributesLogMessage(LogIntent.DEBUG, appUserId))
        val rawUpdatedAttributes = getAllStoredAttributes()
            .map { (subscriberId: String, subscriberAttributes: Map<String, SubscriberAttribute>) ->
                if (appUserId != subscriberId) {
                    // Other users keep only their unsynced attributes
                    subscriberId to subscriberAttributes.filterNot { it.value.isSynced }
                } else {
                    subscriberId to subscriberAttributes
                }
            }
            .toMap()
            .filterNot { it.value.isEmpty() }
            .toJson()

        // This only stages the write in the editor, and nothing is saved until the caller commits
        // or applies it.
        preferencesEditor.putString(key, rawUpdatedAttributes.toString())
    }

    val key: String by lazy {
        "com.revenuecat.purchases.subscriberattributes"
    }
}
