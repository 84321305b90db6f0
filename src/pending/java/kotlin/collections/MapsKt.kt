/*
 * Thin wrappers around Kotlin standard-library map functions for removing keys, bulk insertion and
 * converting between maps and pair lists.
 */
@file:JvmMultifileClass
@file:JvmName("MapsKt")

package kotlin.collections

import unnamed.KeyValuePairs

/**
 * Returns a new map; the original keeps every key.
 */
fun a(
    map: Map<Any?, Any?>,
    keys: Set<Any?>
): Map<Any?, Any?> = map.minus(keys)

/**
 * For duplicate keys, later pairs overwrite earlier ones.
 */
fun b(
    map: MutableMap<Any?, Any?>,
    entries: ArrayList<Pair<Any?, Any?>>
) = map.putAll(entries)

fun c(map: HashMap<Any?, Any?>): List<Pair<Any?, Any?>> =
    map.toList()

fun d(pairs: KeyValuePairs): Map<Any?, Any?> = pairs.toMap()

/**
 * For duplicate keys, the last pair wins.
 */
fun e(list: List<Pair<Any?, Any?>>): Map<Any?, Any?> =
    list.toMap()
