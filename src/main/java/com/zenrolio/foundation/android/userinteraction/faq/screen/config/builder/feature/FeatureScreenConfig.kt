/*
 * ScreenConfig variant that carries a list of Int feature requests and can be written to a Parcel.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.feature

import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeatureScreenConfig(
    val featureRequests: List<Int>,
) : ScreenConfig
