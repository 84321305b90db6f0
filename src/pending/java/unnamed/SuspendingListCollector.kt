/*
 * Suspend function value that emits every list element to the collector through ListEmitter.
 */
package unnamed

class SuspendingListCollector(private val list: List<Any>) : suspend (ItemCollector) -> Unit {
    override suspend fun invoke(collector: ItemCollector) {
        ListEmitter.emitAll(list, collector)
    }
}
