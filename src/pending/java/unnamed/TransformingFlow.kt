/*
 * A flow that first runs transform against a SafeCollector wrapping the collector and releases it,
 * then passes every upstream value straight to the original collector.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class TransformingFlow<T>(
    private val transform: suspend FlowCollector<T>.() -> Unit,
    private val upstream: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.transform()
        } finally {
            safeCollector.releaseIntercepted()
        }
        upstream.collect(collector)
    }
}
