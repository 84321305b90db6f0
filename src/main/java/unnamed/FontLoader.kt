package unnamed

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object FontLoader {
    /** Whether the app's downloadable fonts are loaded; until then screens use the system font. */
    @JvmStatic
    var fontsLoaded = false

    @JvmStatic
    fun getFont(context: Context, id: Int): Typeface? = ResourcesCompat.getFont(context, id)
}
