/*
 * Parcelable pair of a theme resource and an image resource, nested inside FaqConfig.
 */
package com.zenrolio.foundation.android.userinteraction.faq.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CongratulationsConfig(val themeResId: Int, val imageResId: Int) : Parcelable
