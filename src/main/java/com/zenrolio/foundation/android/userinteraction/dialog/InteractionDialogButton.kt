package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.TextValue
import kotlinx.parcelize.Parcelize

/**
 * A button of an interaction dialog: its text.
 */
@Parcelize
data class InteractionDialogButton(val text: TextValue) : Parcelable
