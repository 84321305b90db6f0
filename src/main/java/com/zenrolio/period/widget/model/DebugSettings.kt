/*
 * Serializable holder for two optional debug overrides, both null unless set.
 */
package com.zenrolio.period.widget.model

import kotlinx.serialization.Serializable

/**
 * The fields are vars, so callers can change them on an existing instance.
 */
@Serializable
data class DebugSettings(
    var todayDate : Int? = null,
    var hideWidgetPremiumCover: Boolean? = null
)
