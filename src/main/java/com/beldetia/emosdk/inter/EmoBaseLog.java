/*
 * Writes messages to the Android error log under one fixed tag.
 */
package com.beldetia.emosdk.inter;

import android.util.Log;

public final class EmoBaseLog {
    private static final String TAG = "EmoSdk";

    private EmoBaseLog() {}

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
