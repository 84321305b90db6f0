package com.zenrolio.period.widget.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The user's settings as the app stores them for the widgets. A length source of 0 selects the
 * calculated length, any other the custom one. The debug settings are stored apart.
 */
@Serializable
data class Settings(
    val theme: String? = null,
    val locale: String = "",
    val fertileWindowMode: Int = 0,
    val appMode: Int = 0,
    val periodLength: Int = 5,
    val cycleLengthSource: Int = 0,
    val calculatedCycleLength: Int = 28,
    val customCycleLength: Int = 28,
    val lutealLengthSource: Int = 0,
    val calculatedLutealLength: Int = 14,
    val customLutealLength: Int = 14,
    @Transient val debugSettings: DebugSettings? = null
)
