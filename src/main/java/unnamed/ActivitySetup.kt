package unnamed

import android.app.Activity
import android.view.WindowManager

/**
 * Window set-up of a form screen: the window resizes for the keyboard, so the input and the
 * bottom button stay visible.
 */
object ActivitySetup {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun apply(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
