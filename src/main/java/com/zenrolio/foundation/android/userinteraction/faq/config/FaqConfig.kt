/*
 * Gathers every setting the FAQ screens take into one Parcelable value, so it can be passed
 * between Android components in a Bundle or Intent. DEFAULT is a ready baseline, and callers can
 * adjust it with the data-class copy().
 */
package com.zenrolio.foundation.android.userinteraction.faq.config

import android.os.Parcelable
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize

/**
 * Only isDarkTheme has a default, and required parameters follow it, so callers who leave it out
 * must name the later arguments.
 */
@Parcelize
public data class FaqConfig(
    val themeResId: Int,
    val isDarkTheme: Boolean? = null,
    val congratulationsConfig: CongratulationsConfig,
    val purchaseThemeResId: Int,
    val subscribeThemeResId: Int,
    val feedbackEmail: String,
    val externalHelpUrl: String,
    val screenConfigs: List<ScreenConfig>,
    val emailParams: List<String>,
    val isVibrationEnabled: Boolean?,
    val isSoundEnabled: Boolean?,
    val showHelpCenter: Boolean,
    val forcePortraitOrientation: Boolean,
    val withZendeskFeedback: Boolean
) : Parcelable {

    public companion object {
        /**
         * subscribeThemeResId is zero, the email and help URL are empty strings, and the lists are
         * empty; the three nullable flags stay null instead of choosing true or false.
         */
        public val DEFAULT: FaqConfig = FaqConfig(
            themeResId = R.style.Theme_Faq,
            isDarkTheme = null,
            congratulationsConfig = CongratulationsConfig(R.style.Theme_InteractionDialog, R.drawable.faq_congratulations_header),
            purchaseThemeResId = R.style.Theme_Purchase,
            subscribeThemeResId = 0,
            feedbackEmail = "",
            externalHelpUrl = "",
            screenConfigs = listOf(),
            emailParams = listOf(),
            isVibrationEnabled = null,
            isSoundEnabled = null,
            showHelpCenter = true,
            forcePortraitOrientation = true,
            withZendeskFeedback = false
        )
    }
}
