/*
 * One app the app-open cross-promo screen can promote: its store package, icon, name, the string
 * resources of its feature lines, and its priority group (a CrossPromoAppOpenPriority value).
 */
package com.zenrolio.foundation.crosspromotion

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class CrossPromoAppOpenInfo(
    val appId: String,
    @DrawableRes val iconResId: Int,
    @StringRes val appNameResId: Int,
    val featuresList: List<Int>,
    val priority: Int
) : Parcelable
