package com.zenrolio.foundation.android.localization.language

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's language when the user overrides the device's: contexts whose resources use it.
 */
object LocaleHelper {

    private var language = ""

    @JvmStatic
    fun setLanguage(language: String) {
        this.language = language
    }

    /** A context with [language]'s resources; an empty language keeps the context's own. */
    @JvmStatic
    @JvmOverloads
    fun localizedContext(context: Context, language: String = this.language): Context {
        if (language.isEmpty()) {
            return context
        }
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(language))
        return context.createConfigurationContext(configuration)
    }
}
