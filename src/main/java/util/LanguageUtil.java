/*
 * Returns the language code of the JVM's default locale, for example "en".
 */
package util;

import java.util.Locale;

public final class LanguageUtil {

    private LanguageUtil() {}

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
