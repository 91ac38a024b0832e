/*
 * String checks that accept null: null counts as empty, two nulls are equal, and null never equals
 * a non-null string.
 */
package util;

public final class StringUtil {

    private StringUtil() {}

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
