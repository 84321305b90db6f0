package com.zenrolio.period.widget.model

import kotlinx.serialization.Serializable

/**
 * The user's cycles, oldest first, as the app stores them for the widgets.
 */
@Serializable
data class CyclesList(
    val entries: List<CycleEntry>
) {
    fun isEmpty(): Boolean = entries.isEmpty()

    /** The cycle the day belongs to: the last one started on or before it. */
    fun entryForDay(day: Int): CycleEntry? = entries.lastOrNull { it.startDate <= day }
}
