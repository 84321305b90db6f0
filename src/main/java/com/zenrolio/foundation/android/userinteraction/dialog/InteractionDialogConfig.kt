/*
 * Holds every setting of an interaction dialog as a Parcelable, so it can travel as an Intent
 * extra to InteractionDialog. Callers can create it only through Builder, whose mutable fields
 * hold the defaults and whose build() passes them to the private constructor.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StyleRes
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize
import unnamed.DefaultDialogViewFactory
import unnamed.DialogViewFactory
import unnamed.PresentationMode

@Parcelize
public class InteractionDialogConfig private constructor(
    val title: TextValue,
    val subtitle: TextValue?,
    val image: InteractionDialogImage?,
    val positiveButton: InteractionDialogButton?,
    val negativeButton: InteractionDialogButton?,
    val isTouchOutsideCancelable: Boolean,
    val isCloseButtonVisible: Boolean,
    val isStatusBarLight: Boolean?,
    val isNavigationBarLight: Boolean?,
    val isEdgeToEdge: Boolean?,
    val isDismissible: Boolean,
    @field:StyleRes val theme: Int,
    val presentation: PresentationMode,
    val viewFactory: DialogViewFactory,
    val extras: Bundle,
    val isOrientationLocked: Boolean,
    val vibrationEnabled: Boolean?,
    val soundEnabled: Boolean?,
) : Parcelable {

    public class Builder(public val title: TextValue) {

        public var subtitle: TextValue? = null
        public var image: InteractionDialogImage? = null
        public var positiveButton: InteractionDialogButton? = null
        public var negativeButton: InteractionDialogButton? = null
        /**
         * By default, both outside taps and the close button are active. InteractionDialog reads
         * these two flags to decide which click listeners to attach.
         */
        public var isTouchOutsideCancelable: Boolean = true
        public var isCloseButtonVisible: Boolean = true
        /**
         * Null means no override. For isStatusBarLight, the bars then follow isDarkTheme() and the
         * night mode stays unchanged.
         */
        public var isStatusBarLight: Boolean? = null
        public var isNavigationBarLight: Boolean? = null
        public var isEdgeToEdge: Boolean? = null
        public var isDismissible: Boolean = false

        @StyleRes
        public var theme: Int = R.style.Theme_InteractionDialog

        public var presentation: PresentationMode = PresentationMode.DIALOG

        public var viewFactory: DialogViewFactory = DefaultDialogViewFactory()

        /**
         * Callers fill this Bundle in place. build() passes the same instance, so changes made
         * after build() still show in the config until it is parceled.
         */
        public val extras: Bundle = Bundle()

        public var isOrientationLocked = true

        /**
         * Click feedback of the buttons: a haptic tick and the click sound; null counts as off.
         */
        public var vibrationEnabled: Boolean? = null
        public var soundEnabled: Boolean? = null

        public fun build(): InteractionDialogConfig =
            InteractionDialogConfig(
                title = title,
                subtitle = subtitle,
                image = image,
                positiveButton = positiveButton,
                negativeButton = negativeButton,
                isTouchOutsideCancelable = isTouchOutsideCancelable,
                isCloseButtonVisible = isCloseButtonVisible,
                isStatusBarLight = isStatusBarLight,
                isNavigationBarLight = isNavigationBarLight,
                isEdgeToEdge = isEdgeToEdge,
                isDismissible = isDismissible,
                theme = theme,
                presentation = presentation,
                viewFactory = viewFactory,
                extras = extras,
                isOrientationLocked = isOrientationLocked,
                vibrationEnabled = vibrationEnabled,
                soundEnabled = soundEnabled,
            )
    }

    /**
     * InteractionDialog.show() writes the config under EXTRA_CONFIG, and the config property reads
     * it back under the same key.
     */
    internal companion object {
        const val EXTRA_CONFIG =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_CONFIG"
    }
}
