/*
 * Builds the body view of an interaction dialog from its config and wires up its buttons.
 * createDialogView inflates the layout, fills the title, message and image, then passes each
 * button to setUpButton along with the DialogResult it answers. Both buttons share one
 * ClickFeedbackPlayer and the same close action. A click runs three steps in a fixed order: it
 * plays the feedback, emits the result on InteractionEvents.dialogResults, then closes the dialog.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.components.RedistButton
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityInteractionDialogDefaultViewBinding
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogButton
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogConfig

/**
 * The standard dialog body: image, title, message and up to two buttons from the config; a view
 * the config leaves out is hidden. The primary button answers DialogResult.Positive, the
 * secondary one DialogResult.Negative, then the dialog closes; a click plays the click feedback
 * the config turns on.
 */
internal class DefaultDialogViewFactory : DialogViewFactory {

    override fun createDialogView(
        interactionDialogConfig: InteractionDialogConfig,
        interactionDialog: InteractionDialog,
        dialogButtonAction: KeyHandle,
    ): View {
        // The content container is passed only as the parent for layout params; with attachToRoot
        // false the view is not added here but returned to the caller.
        val view = LayoutInflater.from(interactionDialog)
            .inflate(R.layout.activity_interaction_dialog_default_view, interactionDialog.contentContainer, false)
        ActivityInteractionDialogDefaultViewBinding.bind(view)
        // One player serves both buttons and is set up once from the config's vibration and sound
        // flags.
        val clickFeedback = ClickFeedbackPlayer().apply {
            setup(interactionDialog, interactionDialogConfig.vibrationEnabled, interactionDialogConfig.soundEnabled)
        }

        // The title is always set, with no null check, unlike the subtitle and image below.
        view.requireViewById<TextView>(R.id.title).text = TextValues.toText(interactionDialogConfig.title, interactionDialog)
        view.requireViewById<TextView>(R.id.message).apply {
            val subtitle = interactionDialogConfig.subtitle
            // A null subtitle makes the message GONE instead of leaving an empty text line.
            isVisible = subtitle != null
            if (subtitle != null) text = TextValues.toText(subtitle, interactionDialog)
        }
        view.requireViewById<ImageView>(R.id.image).apply {
            val image = interactionDialogConfig.image
            isVisible = image != null
            if (image != null) setImageResource(image.resId)
        }
        // The config's positive button goes to the primary view and its negative button to the
        // secondary view.
        setUpButton(view.requireViewById(R.id.primary_button), interactionDialogConfig.positiveButton, DialogResult.Positive, clickFeedback, dialogButtonAction)
        setUpButton(view.requireViewById(R.id.secondary_button), interactionDialogConfig.negativeButton, DialogResult.Negative, clickFeedback, dialogButtonAction)
        return view
    }

    private fun setUpButton(
        button: RedistButton,
        config: InteractionDialogButton?,
        result: DialogResult,
        clickFeedback: ClickFeedbackPlayer,
        closeAction: KeyHandle,
    ) {
        button.isVisible = config != null
        // A hidden button gets neither text nor a click listener.
        if (config == null) return
        button.text = TextValues.toText(config.text, button.context)
        button.setOnClickListener {
            clickFeedback.play()
            // The result is emitted before the close action runs, so it goes out while the dialog
            // is still open.
            InteractionEvents.dialogResults.tryEmit(result)
            closeAction.invoke()
        }
    }
}
