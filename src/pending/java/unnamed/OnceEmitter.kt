/*
 * Turns a stream of integer counts into a single START event: the first positive value forwards
 * START downstream, and everything after that is ignored.
 */
package unnamed

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that forwards [EventType.START] to [downstream] once, on the first positive value.
 *
 * @param emittedFlag True if [EventType.START] has been forwarded to [downstream], false otherwise.
 * @param downstream The [FlowCollector] to forward [EventType.START] to.
 */
internal class OnceEmitter(
    private val emittedFlag: Ref.BooleanRef,
    private val downstream: FlowCollector<EventType>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Zero and negative values never trigger START; the flag is a shared Ref, so every emitter
        // built with the same flag emits at most once in total.
        if (value > 0 && !emittedFlag.element) {
            emittedFlag.element = true
            downstream.emit(EventType.START)
        }
    }
}
