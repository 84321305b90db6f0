package unnamed

import androidx.activity.OnBackPressedCallback
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog

/**
 * Back on the interaction dialog plays its leaving animation, which finishes it at the end; the
 * callback turns itself off so a second back press does not start it again.
 */
internal class BackPressedHandler(
    private val dialog: InteractionDialog,
    private val kind: Int,
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        callback.isEnabled = false
        dialog.animateEntrance()
    }
}
