/*
 * Terminal operators that return a flow's first element, or its first element matching a
 * predicate. Collection ends normally when an AbortFlowException owned by their own collector is
 * thrown.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

suspend fun <T> Flow<T>.first(): T {
    val result = Ref.ObjectRef<Any?>()
    // NULL_MARKER, not null, means "nothing received", so a flow whose first element is null
    // returns null instead of failing.
    result.element = Sentinels.NULL_MARKER
    val collector = FirstCollector(result)
    try {
        this.collect(collector)
    } catch (abortFlowException: AbortFlowException) {
        // Only this collector's abort is swallowed. An abort owned by another collector, such as
        // one from an enclosing first call, is rethrown for that call to handle.
        if (abortFlowException.owner !== collector) throw abortFlowException
        finishAbort(coroutineContext)
    }
    if (result.element !== Sentinels.NULL_MARKER) {
        return result.element as T
    } else
        FlowErrors.noElement("Expected at least one element")
}

suspend fun <T> Flow<T>.firstMatching(predicate: suspend (T) -> Boolean): T {
    val result = Ref.ObjectRef<Any?>()
    result.element = Sentinels.NULL_MARKER
    val collector = MatchingCollector(predicate, result)
    try {
        this.collect(collector)
    } catch (abortFlowException: AbortFlowException) {
        if (abortFlowException.owner !== collector) throw abortFlowException
        finishAbort(coroutineContext)
    }
    if (result.element !== Sentinels.NULL_MARKER) {
        return result.element as T
    } else
        FlowErrors.noElement("Expected at least one element matching the predicate")
}

suspend fun <T> Flow<T>.firstOrNull(): T? {
    // There is no marker here, so an empty flow and a flow whose first element is null both return
    // null.
    val result = Ref.ObjectRef<Any?>()
    val collector = FirstOrNullCollector(result)
    try {
        this.collect(collector)
    } catch (abortFlowException: AbortFlowException) {
        if (abortFlowException.owner !== collector) throw abortFlowException
        finishAbort(coroutineContext)
    }
    return result.element as T?
}
