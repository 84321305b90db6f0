/*
 * Holds rewarded ad settings as a Parcelable generated by @Parcelize. Only the AdMob unit id,
 * reward amount, theme resource and native-ads setting are required, and @JvmOverloads gives Java
 * callers constructors that omit the defaulted rest.
 */
package com.zenrolio.foundation.android.rewardedad

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import rewards.AdsFactory
import resources.RewardedAdDefaults

@Parcelize
class RewardedAdsConfig @JvmOverloads constructor(
    val adMobAdUnitId: String,
    val rewardAmount: Int,
    val themeResId: Int,
    val nativeAdsSetting: Int,
    val description: String = "",
    val features: List<String> = emptyList(),
    val priority: Int = RewardedAdDefaults.DEFAULT_PRIORITY,
    val adapterClass: Class<out AdsFactory>? = null,
    val style: Int = RewardedAdDefaults.DEFAULT_STYLE,
    val closeOnReward: Boolean = false,
    val skipVisible: Boolean = false,
) : Parcelable
