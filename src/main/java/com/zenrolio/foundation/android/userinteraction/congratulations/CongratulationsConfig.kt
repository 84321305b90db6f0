/*
 * Holds every setting of the congratulations screen as one parcelable value, so it can travel in
 * an intent extra. A null isDarkTheme means the current night mode is kept.
 */
package com.zenrolio.foundation.android.userinteraction.congratulations

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class CongratulationsConfig(
    val title: TextValue,
    val description: TextValue,
    val buttonText: TextValue,
    @param:StyleRes val styleResId: Int,
    val featuresList: MutableList<String>,
    val isConfettiEnabled: Boolean,
    val isCloseButtonEnabled: Boolean,
    val isDarkTheme: Boolean?,
    val isVibrationEnabled: Boolean?,
    val isSoundEnabled: Boolean?
) : Parcelable
