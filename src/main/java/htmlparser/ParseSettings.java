/*
 * Holds two parse flags, case preservation and position tracking, with two presets: INSENSITIVE
 * turns both off and PRESERVE_CASE turns both on.
 */
package htmlparser;

import org.jsoup.internal.Normalizer;

public class ParseSettings {
    public static final ParseSettings INSENSITIVE = new ParseSettings(false, false);
    public static final ParseSettings PRESERVE_CASE = new ParseSettings(true, true);
    private final boolean preserveCase;
    private final boolean trackPosition;

    public ParseSettings(boolean preserveCase, boolean trackPosition) {
        this.preserveCase = preserveCase;
        this.trackPosition = trackPosition;
    }

    /**
     * Trims the name, then lowercases it unless preserveCase is set.
     */
    String normalizeName(String name) {
        String trim = name.trim();
        return !this.preserveCase ? Normalizer.lowerCase(trim) : trim;
    }
}
