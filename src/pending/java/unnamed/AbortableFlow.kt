/*
 * Collects upstream through an AbortingCollector built from transform; when that collector aborts
 * by throwing AbortFlowException, collect ends quietly instead of failing.
 */
package unnamed

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.coroutines.coroutineContext

class AbortableFlow(
    val upstream: FlowSource,
    val transform: suspend (Any?) -> Any?,
) : FlowSource {
    override suspend fun collect(collector: FlowSink) {
        val downstream = AbortingCollector(transform, collector)
        try {
            upstream.collect(downstream)
        } catch (e: AbortFlowException) {
            // Only the abort raised by this flow's own collector is swallowed
            if (e.owner != downstream) throw e
            // After an abort is swallowed, cancellation of the calling coroutine is still raised
            // here.
            Jobs.ensureActive(coroutineContext)
        }
    }
}
