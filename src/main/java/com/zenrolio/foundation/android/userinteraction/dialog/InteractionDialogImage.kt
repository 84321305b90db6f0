/*
 * Wraps a drawable resource id as a Parcelable so it can travel inside InteractionDialogConfig.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class InteractionDialogImage(
    @DrawableRes val resId: Int
) : Parcelable
