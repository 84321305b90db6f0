package unnamed

import android.content.Context
import android.util.Size

object ScreenInfo {
    /** Width and height of the screen in dp. */
    @JvmStatic
    fun getScreenSizeInDp(context: Context): Size {
        val configuration = context.resources.configuration
        return Size(configuration.screenWidthDp, configuration.screenHeightDp)
    }
}
