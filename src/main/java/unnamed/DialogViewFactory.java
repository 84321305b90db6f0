/*
 * Defines how to build the Android View for a dialog from its config, the dialog itself and a
 * KeyHandle for button actions; implementations must be Serializable.
 */
package unnamed;

import android.view.View;

import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog;
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogConfig;

import java.io.Serializable;

public interface DialogViewFactory extends Serializable {
    View createDialogView(InteractionDialogConfig interactionDialogConfig, InteractionDialog interactionDialog, KeyHandle dialogButtonAction);
}
