package com.zenrolio.period

import android.graphics.Color
import com.lbrc.PeriodCalendar.R
import unnamed.AppTheme

/**
 * The themes the widgets are drawn in, named as the app's settings name them: the header text
 * colour and the header image.
 */
enum class ThemeManager(val themeName: String, val headerColor: Int, val headerImage: Int) {
    DEFAULT("default", Color.WHITE, R.drawable.widget_header);

    companion object {
        private var current = DEFAULT

        /** Selects the theme of that name; an unknown or missing name selects the default. */
        @JvmStatic
        fun select(name: String?) {
            current = entries.firstOrNull { it.themeName == name } ?: DEFAULT
        }

        @JvmStatic
        fun current(): ThemeManager = current

        /**
         * Applies the theme the Flutter side names: the widgets' theme and the screens' light or dark
         * look, whose window background is dark, or the launch background when light.
         */
        @JvmStatic
        fun applyTheme(name: String, isDarkMode: Boolean) {
            select(name)
            val background = if (isDarkMode) R.color.window_background_dark else R.color.splash_background
            AppTheme.current = AppTheme(name, isDarkMode, AppTheme.current.buttonColorRes, background)
        }
    }
}
