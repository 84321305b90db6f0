/*
 * Returns the default locale list as a comma-separated string of language tags, for example
 * "en-US,fr-FR".
 */
package unnamed;

import android.os.LocaleList;

public final class LocaleProvider implements LanguageTagProvider {

    public final String languageTags() {
        LocaleSource source = LocaleSource.DEFAULT;
        final LocaleList defaultLocale = LocaleList.getDefault();
        Object sameSource = LocaleSource.DEFAULT;
        String language = defaultLocale.toLanguageTags();
        language.getClass();
        return language;
    }
}
