/*
 * Holds a session count and a day count as one Parcelable value.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
public data class RatingRetryAttempt(
    val sessions: Int,
    val days: Int,
) : Parcelable
