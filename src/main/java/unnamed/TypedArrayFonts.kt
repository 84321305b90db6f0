package unnamed

import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi

object TypedArrayFonts {
    /** The font of RedistButton's font attribute (index 7), or null when it names none. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun getTypeface(typedArray: TypedArray): Typeface? =
        runCatching { typedArray.getFont(7) }.getOrNull()
}
