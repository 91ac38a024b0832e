/*
 * Page scripts call close to finish the held activity on its UI thread, and userInteraction to
 * pass their data on with the current placement.
 */
package bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galvedex.sdk.GalveDexSDK;

/**
 * The scene page's JavaScript bridge to the activity that shows it.
 */
public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        // A holder made with null, as for the preload view, ignores close.
        Activity current = activity;
        if (current != null) {
            current.runOnUiThread(current::finish);
        }
    }

    @JavascriptInterface
    public void userInteraction(String data) {
        GalveDexSDK.getListener().onUserInteraction(GalveDexSDK.getCurrentPlacement(), data);
    }
}
