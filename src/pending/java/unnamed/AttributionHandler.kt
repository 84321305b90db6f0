/*
 * Resolves a user's attribution once and hands it to any number of waiting callers. The first
 * request either restores a complete attribution from the preferences cache or fetches one from
 * the data source on the I/O scope. Either way, the result completes a shared deferred that
 * `awaitResult` waits on. Each request also starts a run of store writes on the retry dispatcher,
 * which by default is the main thread.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class AttributionHandler(
    private val store: DataStore,
    private val source: AttributionDataSource,
    private val cache: AttributionCache,
    private val timeout: Duration = DEFAULT_TIMEOUT,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    retryDispatcher: CoroutineContext = Dispatchers.Main.immediate,
) : AttributionRequestHandler {
    /**
     * Shared one-shot result holder. The cache path or the fetch completes it once, and every
     * caller of `awaitResult` reads the same value.
     */
    private val dispatcher = CompletableDeferred<UserAttribution>()

    /**
     * Guards `resolveAttribution` so that only the first request restores from the cache or starts
     * a fetch.
     */
    private val started = AtomicBoolean(false)
    private val retryScope = CoroutineScope(retryDispatcher)

    /**
     * Resolution runs only on the first request, but the write run below is launched again on
     * every request.
     */
    override fun onRequest(request: AttributionRequest) {
        resolveAttribution()
        retryScope.launch {
            repeat(INITIAL_RETRIES) {
                request.writeStore(store)
            }
            // With INITIAL_RETRIES at 0, this is 10 - 0 - 1 = 9, so each request makes no
            // `writeStore` calls and nine `retryWriteStore` calls.
            val lastRetry = 10 - INITIAL_RETRIES - 1
            repeat(lastRetry) {
                request.retryWriteStore(store)
            }
        }
    }

    /**
     * Waits at most `timeout` (ten seconds by default) for the shared deferred to complete.
     */
    suspend fun awaitResult(): AttributionResult = try {
        withTimeoutOrNull<AttributionResult?>(timeout) {
            dispatcher.await()
        } ?: EmptyAttributionResult
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        EmptyAttributionResult
    }

    private fun resolveAttribution() {
        // compareAndSet lets exactly one caller pass, even when requests arrive on several threads
        // at once.
        if (!started.compareAndSet(false, true)) return

        // Restore a previously resolved attribution from the preferences cache, if complete
        val preferences = (cache as PreferencesAttributionCache).preferences
        var resolvedAttribution: UserAttribution? = null
        // A restore happens only when the marker key is present and both the stored user type and
        // the stored source parse as enum names; `runCatching` turns an unknown name into null,
        // which falls through to a fresh fetch.
        if (preferences.contains("user_attribution_resolved")) {
            val userType = preferences.getString("user_attribution_user_type")
                ?.let { runCatching { UserType.valueOf(it) }.getOrNull() }
            if (userType != null) {
                val attributionSource = preferences.getString("user_attribution_source")
                    ?.let { runCatching { AttributionSource.valueOf(it) }.getOrNull() }
                if (attributionSource != null) {
                    // Campaign fields are read only for non-organic users, and an all-empty
                    // campaign equal to EMPTY_CAMPAIGN is stored as null.
                    val campaign = if (userType == UserType.NON_ORGANIC) {
                        CampaignInfo(
                            preferences.getString("user_attribution_media_source"),
                            preferences.getString("user_attribution_campaign"),
                            preferences.getString("user_attribution_campaign_id"),
                            preferences.getString("user_attribution_channel"),
                        ).takeIf { it != PreferencesAttributionCache.EMPTY_CAMPAIGN }
                    } else {
                        null
                    }
                    resolvedAttribution = UserAttribution(userType, attributionSource, campaign)
                }
            }
        }

        if (resolvedAttribution != null) {
            dispatcher.complete(resolvedAttribution)
            return
        }

        // Nothing was restored, so the fetch runs on `scope` and its result completes the deferred
        // that waiters are blocked on.
        scope.launch { dispatcher.complete(source.fetchAttribution(store)) }
    }

    companion object {
        private val DEFAULT_TIMEOUT = 10.seconds
        const val INITIAL_RETRIES = 0
    }
}
