/*
 * Thin wrappers around Kotlin standard-library collection functions: copies and conversions,
 * windowing, zipping, searching, in-place mutation and string joining. Most return new collections
 * and leave their input untouched. B, c, d, k, v, w, x and y change their receiver or argument in
 * place. The file annotations expose these functions to Java as static methods of the
 * CollectionsKt facade.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import com.zenrolio.foundation.applicationmanagement.market.Product
import com.vungle.ads.internal.model.g0
import unnamed.ItemCollection
import unnamed.ItemPool
import unnamed.OrderedItems
import unnamed.RandomSource
import unnamed.RemovalPredicate
import unnamed.RetainPredicate

/**
 * Returns a shuffled copy; the original list keeps its order.
 */
fun A(list: ArrayList<Any?>): List<Any?> =
    list.shuffled()

/**
 * Sorts the list in place.
 */
fun B(
    list: ArrayList<Any?>,
    comparator: g0,
) = list.sortWith(comparator)

/**
 * An n larger than the size returns every element; a negative n throws.
 */
fun C(
    collection: Collection<Any?>,
    n: Int,
): List<Any?> = collection.take(n)

fun D(list: ArrayList<Boolean>): BooleanArray =
    list.toBooleanArray()

fun E(list: ArrayList<Byte>): ByteArray =
    list.toByteArray()

fun F(list: ArrayList<Double>): DoubleArray =
    list.toDoubleArray()

/**
 * Duplicate elements collapse into one.
 */
fun G(list: ArrayList<Any?>): HashSet<Any?> =
    list.toHashSet()

fun H(list: List<Long>): LongArray =
    list.toLongArray()

/**
 * Splits into chunks of 20, keeping a short final chunk: 45 elements give sizes 20, 20 and 5.
 */
fun I(list: List<Any?>): List<List<Any?>> =
    list.windowed(
        size = 20,
        step = 20,
        partialWindows = true,
    )

/**
 * Stops at the shorter side: 3 and 5 elements give 3 pairs.
 */
fun J(
    list: List<Any?>,
    other: ArrayList<Any?>
): List<Pair<Any?, Any?>> = list.zip(other)

/**
 * n elements give n-1 adjacent pairs; fewer than two give an empty list.
 */
fun K(list: List<Any?>): List<Pair<Any?, Any?>> =
    list.zipWithNext()

fun c(
    collection: MutableCollection<Any?>,
    iterable: Iterable<Any?>
) { collection.addAll(iterable) }

fun d(
    collection: MutableCollection<Any?>,
    array: Array<Any?>
) { collection.addAll(array) }

/**
 * The list must already be sorted ascending. A missing element returns -(insertion point) - 1,
 * e.g. searching [1, 3, 5] for 4 gives -3.
 */
fun e(
    list: List<Comparable<Any?>>,
    element: Comparable<Any?>
): Int = list.binarySearch(element)

/**
 * Reports the real size for collections and 10 for any other iterable, without iterating it.
 */
fun f(iterable: Iterable<Any?>): Int =
    when (iterable) {
        is Collection<*> -> iterable.size
        else -> 10
    }

/**
 * Keeps the first occurrence of each element, in its original order.
 */
fun g(collection: Collection<Any?>): List<Any?> =
    collection.distinct()

fun h(list: List<Any?>): List<Any?> = list.drop(1)

fun i(list: List<Any?>): List<Any?> = list.dropLast(1)

fun j(list: List<Any?>): List<Any?> =
    list.filterNotNull()

/**
 * Adds the non-null elements to set; the returned set is discarded.
 */
fun k(
    collection: Collection<Any?>,
    set: LinkedHashSet<Any?>
) { collection.filterNotNullTo(set) }

/**
 * Throws on an empty set; otherwise returns the first element in iteration order.
 */
fun l(set: Set<Any?>): Any? = set.first()

fun m(collection: Collection<Iterable<Any?>>): List<Any?> =
    collection.flatten()

/**
 * Writes elements separated by newlines into builder and returns that same builder.
 */
fun n(
    list: ArrayList<Any?>,
    builder: StringBuilder
): Appendable = list.joinTo(builder, "\n")

// Set bits of [mask] select the library defaults, as in a call with default arguments.
fun o(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    mask: Int,
): String =
    iterable.joinToString(
        separator = if ((mask and 1) != 0) ", " else separator!!,
        prefix = if ((mask and 2) != 0) "" else prefix!!,
        postfix = if ((mask and 4) != 0) "" else postfix!!,
        transform = if ((mask and 32) != 0) null else transform,
    )

/**
 * A null argument gives an empty list; otherwise a one-element list.
 */
fun p(subscription: Product.Subscription?): List<Product.Subscription> =
    listOfNotNull(subscription)

/**
 * Returns null for an empty list, and NaN if any element is NaN.
 */
fun q(list: ArrayList<Float>): Float? = list.maxOrNull()

fun r(list: List<Comparable<Any?>>): Comparable<Any?>? = list.minOrNull()

fun s(
    list: List<Any?>,
    array: Array<Any?>
): List<Any?> = list.plus(array)

fun t(
    pool: ItemPool,
    rng: RandomSource.Generator
): Any? = pool.random(rng)

/**
 * Returns null instead of throwing when the list is empty.
 */
fun u(
    list: ArrayList<Any?>,
    rng: RandomSource.Generator
): Any? = list.randomOrNull(rng)

/**
 * Removes matching elements in place.
 */
fun v(
    list: MutableList<Any?>,
    predicate: (Any?) -> Boolean
) { list.removeAll(predicate) }

fun w(
    set: MutableSet<Any?>,
    predicate: RemovalPredicate
) { set.removeAll(predicate) }

/**
 * Does nothing on an empty list instead of throwing.
 */
fun x(list: ArrayList<Any?>) { list.removeLastOrNull() }

fun y(
    collection: ItemCollection,
    predicate: RetainPredicate
) { collection.retainAll(predicate) }

fun z(source: OrderedItems): List<Any?> =
    source.reversed()
