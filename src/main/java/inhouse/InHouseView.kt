package inhouse

import android.view.View

/** An in-house banner shown in a banner container until a network's ad replaces it. */
interface InHouseView {
    val view: View

    fun setDarkTheme(isDarkTheme: Boolean)
}
