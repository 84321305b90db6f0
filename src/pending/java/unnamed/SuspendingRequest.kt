/*
 * Wraps one coordinator call as a suspend function that takes a TaskScope.
 */
package unnamed

// Runs the retry request through the coordinator when invoked in a coroutine.
class SuspendingRequest(
    val coordinator: Coordinator,
    val cached: Boolean,
    val enabled: Boolean,
    val callback: (Any?) -> Any?,
) : suspend (TaskScope) -> Any? {

    /**
     * The scope is ignored; cached goes both to execute and to RetryRequest, and RetryRequest's
     * fourth argument is always null.
     */
    override suspend fun invoke(scope: TaskScope): Any? =
        coordinator.execute(cached, RetryRequest(enabled, cached, coordinator, null, callback))
}
