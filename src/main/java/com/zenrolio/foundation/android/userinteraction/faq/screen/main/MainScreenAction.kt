/*
 * Lists the kinds of entries the FAQ main screen can hold, each a parcelable data class that
 * carries only its title string resource, so a when over the sealed class must cover every kind.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.main

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * An entry of the FAQ main screen, shown under its title string.
 */
sealed class MainScreenAction : Parcelable {
    /**
     * The use-site target puts StringRes on each override's getter, so lint checks that every
     * title passed in is a string resource.
     */
    @get:StringRes
    abstract val titleResId: Int

    @Parcelize
    data class OpenHowTo(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class OpenIssues(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class OpenFeatureRequest(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class OpenSubscriptionHowTo(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class PromptRate(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class PromptPurchase(override val titleResId: Int) : MainScreenAction()

    @Parcelize
    data class PromptFeedback(override val titleResId: Int) : MainScreenAction()
}
