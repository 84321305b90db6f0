/*
 * The paywall's config: what it shows (type), where it was opened (placement), its themes, the
 * store offering its plans come from and the names analytics give it.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionConfig(
    val type: SubscriptionType,
    @StyleRes val theme: Int,
    val placement: String,
    val darkTheme: Boolean?,
    val analyticsType: String,
    @StyleRes val noInternetDialogTheme: Int,
    @StyleRes val interactionDialogTheme: Int,
    val isAnniversaryEnabled: Boolean,
    val isVibrationEnabled: Boolean?,
    val isSoundEnabled: Boolean?,
    val offeringIdentifier: String?,
    val analyticsVariant: String,
) : Parcelable {

    /** placement and type up front; the rest starts from the defaults and may be set before use. */
    class Builder(val placement: String, val type: SubscriptionType) {
        @StyleRes var theme = R.style.Theme_Subscription_App
        @StyleRes var noInternetDialogTheme = R.style.Theme_Dialog_NoInternet_App
        @StyleRes var interactionDialogTheme = R.style.Theme_InteractionDialog_App
        val analyticsType: String = when (type) {
            is SubscriptionType.Standard -> "standard"
            is SubscriptionType.Discount -> "discount"
            is SubscriptionType.WinBack -> "win_back"
        }
        var offeringIdentifier: String? = null
        var analyticsVariant = "default"
    }
}
