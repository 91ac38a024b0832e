/*
 * Sends an ad event with its lib, place id, extra and error strings to the first registered
 * analytics module, or drops it when none is registered.
 */
package analytics;

import com.nf.util.NFBundle;

import core.ModuleRegistry;

public final class EventTracker {

    private EventTracker() {}

    /** Hands the event to the registered analytics module, when there is one. */
    public static void sendEvent(String lib, String event, String placeId, String extra, String error) {
        RevenueTracker analytics = ModuleRegistry.getAnalytics();
        if (analytics == null) {
            return;
        }
        NFBundle bundle = NFBundle.create("lib", lib);
        bundle.putString("place_id", placeId);
        bundle.putString("extra", extra);
        bundle.putString("error", error);
        analytics.logEvent(event, bundle);
        // The bundle is cleared once logEvent returns, so a module must not keep it.
        bundle.recycle();
    }
}
