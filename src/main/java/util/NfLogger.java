/*
 * Writes Android log messages at debug, error and warning level, building each message by joining
 * its varargs parts in order. It also offers small helpers that turn values into text for those
 * messages. The debug check reads the debuggable flag of the shared application context, and
 * typeName maps numeric ad types to labels.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import core.ContextProvider;

import json.Json;

/**
 * The log of every module: the parts of a message are joined in order.
 */
public final class NfLogger {

    private NfLogger() {}

    public static void log(String tag, String... parts) {
        Log.d(tag, join(parts));
    }

    public static void logError(String tag, String... parts) {
        Log.e(tag, join(parts));
    }

    public static void warn(String tag, String... parts) {
        Log.w(tag, join(parts));
    }

    private static String join(String... parts) {
        // Parts are appended with no separator, so ("a", "b") gives "ab". A null part appears as
        // the text "null".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        Context context = ContextProvider.getContext();
        // Returns false instead of failing when no context has been provided yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String typeName(int type) {
        switch (type) {
            case 1: return "BannerTop";
            case 2: return "Banner";
            case 3: return "Interstitial";
            case 4: return "RewardVideo";
            case 5: return "Splash";
            case 6: return "Native";
            case 7: return "NativeBanner";
            case 8: return "NativeInterstitial";
            case 11: return "Interactive";
            case 12: return "RewardInterstitial";
            // Any code not listed falls back to its number, so 9 becomes "Ad9".
            default: return "Ad" + type;
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String boolToString(boolean value) {
        return String.valueOf(value);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static String toJson(Object value) {
        return Json.toJsonString(value);
    }
}
