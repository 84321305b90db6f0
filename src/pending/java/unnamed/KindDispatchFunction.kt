/*
 * A single function object whose behaviour depends on kind: kinds 0 to 2 store the first 200 or 50
 * elements of a sequence as a list in target, kind 3 compares a map entry's value with the
 * ValueRef in target, and the other kinds store their argument.
 */
package unnamed

import kotlin.jvm.internal.Ref

class KindDispatchFunction(
    val target: Ref.ObjectRef<Any?>,
    val kind: Byte,
) : Function1<Any?, Any?> {
    /**
     * Storing kinds return Unit, and only kind 3 returns a Boolean; a wrongly typed argument fails
     * its cast.
     */
    override fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        0 -> {
            target.element = SequenceOps.toList(SequenceOps.take(p1 as Sequence<*>, 200))
            Unit
        }
        1 -> {
            target.element = SequenceOps.toList(SequenceOps.take(p1 as Sequence<*>, 50))
            Unit
        }
        2 -> {
            target.element = SequenceOps.toList(SequenceOps.take(p1 as Sequence<*>, 50))
            Unit
        }
        3 -> (p1 as Map.Entry<*, *>).value == (target.element as ValueRef).value
        4 -> {
            target.element = p1 as Int
            Unit
        }
        else -> {
            target.element = p1 as CapturedItem
            Unit
        }
    }
}
