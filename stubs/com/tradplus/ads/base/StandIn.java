// Stand-in for the TradPlus ad SDK (not the real SDK): every load fills at once.
package com.tradplus.ads.base;

import android.os.Handler;
import android.os.Looper;

/** Delivers the stand-in's callbacks on the main looper, as the SDK does. */
public final class StandIn {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private StandIn() {}

    public static void post(Runnable callback) {
        handler.post(callback);
    }
}
