/*
 * Thin wrappers around Kotlin standard-library array functions: bracketed comma-joined strings,
 * sorting into a new list, range copies with copyInto, fills and drop. The file annotations expose
 * them to Java as static methods of one facade class named ArraysKt. In the masked joinToString
 * wrappers, bit 1 picks ", " as the separator, bit 2 an empty prefix, bit 4 an empty postfix and
 * bit 32 no transform. For example, mask 7 joins two elements as "a, b". A clear bit with a null
 * argument throws at the !! check. In the masked copy wrappers, bit 8 copies all of source
 * starting at index 0.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

import unnamed.ElementFormatter
import unnamed.FillValue

/**
 * No space after commas: longArrayOf(1, 2) gives "[1,2]", and an empty array gives "[]".
 */
fun A(array: LongArray): String =
    array.joinToString(
        separator = ",",
        prefix = "[",
        postfix = "]",
    )

// Set bits of [mask] select the library defaults, as in a call with default arguments.
fun B(
    array: Array<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ElementFormatter?,
    mask: Int,
): String =
    array.joinToString(
        separator = if ((mask and 1) != 0) ", " else separator!!,
        prefix = if ((mask and 2) != 0) "" else prefix!!,
        postfix = if ((mask and 4) != 0) "" else postfix!!,
        transform = if ((mask and 32) != 0) null else transform,
    )

/**
 * Short values are joined the same way, e.g. "[3,-1]".
 */
fun C(array: ShortArray): String =
    array.joinToString(
        separator = ",",
        prefix = "[",
        postfix = "]",
    )

/**
 * Returns a new sorted list and leaves the array untouched; the sort keeps equal elements in their
 * original order.
 */
fun D(
    array: Array<Any?>,
    comparator: Comparator<Any?>
): List<Any?> = array.sortedWith(comparator)

/**
 * Offsets come first and the arrays last. Elements from startIndex up to but not including
 * endIndex land at destinationOffset; e.g. start 2, end 5 and offset 0 fill destination[0..2]. A
 * range that does not fit either array throws.
 */
fun j(
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    source: IntArray,
    destination: IntArray,
) { source.copyInto(destination, destinationOffset, startIndex, endIndex) }

/**
 * Always writes from destination index 0.
 */
fun k(
    source: CharArray,
    destination: CharArray,
    startIndex: Int,
    endIndex: Int,
) { source.copyInto(destination, 0, startIndex, endIndex) }

fun l(
    source: LongArray,
    destination: LongArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
) { source.copyInto(destination, destinationOffset, startIndex, endIndex) }

/**
 * Copying within one array with overlapping ranges still gives the right result, because copyInto
 * behaves like System.arraycopy.
 */
fun m(
    source: Array<Any?>,
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
) { source.copyInto(destination, destinationOffset, startIndex, endIndex) }

fun n(
    source: ShortArray,
    destination: ShortArray,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
) { source.copyInto(destination, destinationOffset, startIndex, endIndex) }

/**
 * Arrays come last; the destination offset is fixed at 0.
 */
fun o(
    startIndex: Int,
    endIndex: Int,
    source: ByteArray,
    destination: ByteArray,
) { source.copyInto(destination, 0, startIndex, endIndex) }

// Bit 8 of [mask] selects the default end index, the size of [source].
fun p(
    endIndex: Int,
    mask: Int,
    source: IntArray,
    destination: IntArray,
) { source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex) }

// Bit 8 of [mask] selects the default end index, the size of [source].
fun q(
    source: Array<Any?>,
    destination: Array<Any?>,
    endIndex: Int,
    mask: Int,
) { source.copyInto(destination, 0, 0, if ((mask and 8) != 0) source.size else endIndex) }

/**
 * Returns a new list without the first two elements; an array with fewer than two elements gives
 * an empty list.
 */
fun r(array: Array<Any?>): List<Any?> = array.drop(2)

/**
 * Every slot becomes the zero character, in place.
 */
fun s(array: CharArray) = array.fill('\u0000')

fun t(ints: IntArray) = ints.fill(0)

/**
 * Every slot gets the same value reference.
 */
fun u(
    array: Array<Any?>,
    value: FillValue
) = array.fill(value)

fun v(array: BooleanArray) = array.fill(false)

// Set bits of [mask] select the library defaults, as in a call with default arguments.
fun w(
    array: ByteArray,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Byte) -> CharSequence)?,
    mask: Int,
): String = array.joinToString(
    separator = if ((mask and 1) != 0) ", " else separator!!,
    prefix = if ((mask and 2) != 0) "" else prefix!!,
    postfix = if ((mask and 4) != 0) "" else postfix!!,
    transform = if ((mask and 32) != 0) null else transform,
)

/**
 * Elements are formatted with toString, e.g. "[1.0,2.5]".
 */
fun x(array: DoubleArray): String =
    array.joinToString(
        separator = ",",
        prefix = "[",
        postfix = "]",
    )

fun y(array: FloatArray): String =
    array.joinToString(
        separator = ",",
        prefix = "[",
        postfix = "]",
    )

fun z(ints: IntArray): String =
    ints.joinToString(
        separator = ",",
        prefix = "[",
        postfix = "]",
    )
