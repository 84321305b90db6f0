/*
 * Wraps the day entries under one entryList JSON key for decoding.
 */
package com.zenrolio.period.widget.model

import kotlinx.serialization.Serializable

@Serializable
data class EntryList(
    val entryList: List<DayEntry>
)
