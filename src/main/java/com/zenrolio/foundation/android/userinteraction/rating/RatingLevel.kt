package com.zenrolio.foundation.android.userinteraction.rating

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.zenrolio.foundation.android.userinteraction.TextValue
import kotlinx.parcelize.Parcelize

/**
 * What the rating screen shows for one level: the face image, the title, the subtitle (none on
 * the initial level) and the primary button's text.
 */
@Keep
@Parcelize
public data class RatingLevel(
    @DrawableRes val image: Int,
    val title: TextValue,
    val subtitle: TextValue?,
    val primaryButtonText: TextValue,
) : Parcelable
