package unnamed

import android.view.View
import androidx.activity.ComponentActivity

/**
 * Closes the dialog from a tap outside it (kind 0) or on its close button (kind 1), the same way
 * as the back button.
 */
class DismissClickListener(private val activity: ComponentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
