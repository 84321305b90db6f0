/*
 * Decides under the instance lock whether the TimedCache-backed state must be reloaded, either
 * because it is outdated or because it belongs to another id.
 */
package unnamed

class RatingPromptState(
    val settings: PromptSettings,
    val clock: DateSource = SystemDateSource(),
    val repository: TimedCache = TimedCache(dateSource = clock),
    val provider: IdProvider,
) {

    val state: CachedPayload
        @Synchronized get() = repository.cachedValue

    // True when the cached state is stale or was stored for another id.
    @Synchronized
    fun shouldRefresh(
        hasNetwork: Boolean,
    ): Boolean = repository.lastUpdated.isOutdated(hasNetwork, clock, StalenessPolicy.DEFAULT) || cachedId != provider.currentId()

    /**
     * A null value forces a refresh whenever currentId() returns non-null.
     */
    var cachedId: String? = null
}
