package unnamed

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Applies the optional system bar settings of a screen; null leaves a setting as it is.
 */
class SystemBarsHelper {
    fun setup(activity: Activity, isNavigationBarLight: Boolean?, isEdgeToEdge: Boolean?) {
        val window = activity.window
        isEdgeToEdge?.let { WindowCompat.setDecorFitsSystemWindows(window, !it) }
        isNavigationBarLight?.let {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = it
        }
    }
}
