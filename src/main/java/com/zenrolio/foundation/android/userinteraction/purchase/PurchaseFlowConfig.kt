/*
 * Parcelable settings for a purchase flow, so one object can be stored in a Bundle or Intent.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.applicationmanagement.market.Product
import kotlinx.parcelize.Parcelize

@Parcelize
data class PurchaseFlowConfig(
    val product: Product,
    @param:StringRes val appName: Int,
    val featureTitle: String = "",
    val featureSummary: String = "",
    val supportSummary: String = "",
    val placement: String = "",
    @param:StyleRes val theme: Int = R.style.Theme_Purchase,
    val isDarkTheme: Boolean = false,
    val isVibrationEnabled: Boolean = false,
    val isSoundEnabled: Boolean = false,
) : Parcelable
