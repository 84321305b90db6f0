/*
 * Builds a themed alert with one OK button that plays click feedback; any dismissal, by button or
 * otherwise, reports to the caller.
 */
package dialogs

import android.app.Activity
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import unnamed.ClickFeedbackPlayer

/** Tells that there is no internet connection; closing it in any way calls [onClose]. */
object NoInternetDialog {
    @JvmStatic
    fun show(
        activity: Activity,
        @StringRes message: Int,
        @StyleRes theme: Int,
        isVibrationEnabled: Boolean?,
        isSoundEnabled: Boolean?,
        onClose: () -> Unit,
    ): AlertDialog {
        // The player is set up before showing, so the first OK press can play; the null settings
        // are passed on as given.
        val feedback = ClickFeedbackPlayer().apply { setup(activity, isVibrationEnabled, isSoundEnabled) }
        // The returned dialog is already showing; dismissing it also runs onClose.
        return AlertDialog.Builder(activity, theme)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> feedback.play() }
            .setOnDismissListener { onClose() }
            .show()
    }
}
