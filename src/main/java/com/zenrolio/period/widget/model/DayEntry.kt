/*
 * Holds one day's logged record, decoded from JSON through kotlinx.serialization, with values kept
 * as the Int, Double and String types the JSON carries.
 */
package com.zenrolio.period.widget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties read differently named JSON keys through SerialName, so renaming those properties
 * leaves the wire format unchanged.
 */
@Serializable
data class DayEntry(
    @SerialName("entrydatekey") val entryDateKey: Int,
    val pStartedToday: Int,
    val ovulationToday: Int,
    val flow: Int,
    val pEndedToday: Int,
    @SerialName("hadIntercorse") val hadIntercourse: Int,
    val symptoms: String,
    val moods: String,
    val temperature: Double,
    val weight: Double,
    val medicine: String,
    val note: String,
    val hadIntercourseProtected: Int,
    val pillTaken: Int,
    val yesterdayPillTaken: Int,
    val masturbation: Int,
    val kissing: Int
)
