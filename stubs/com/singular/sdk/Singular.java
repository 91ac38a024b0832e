// Stand-in for the Singular attribution SDK (not the real SDK): it logs what it is given.
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

public final class Singular {
    static final String TAG = "Singular";

    private Singular() {}

    public static void init(Context context, SingularConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void event(String name) {
        Log.i(TAG, "event " + name);
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }
}
