/*
 * Reads facts about the app through the shared application context: its version name, whether the
 * screen is portrait, and the pixel size of a dimen resource looked up by name.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import core.ContextProvider;
import core.ModuleRegistry;

public final class OrientationHelper {

    private OrientationHelper() {}

    /** The app's version name, "" when it cannot be read. */
    public static String appVersion() {
        Context context = ContextProvider.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can itself be null, so null is also turned into an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPortrait() {
        return ContextProvider.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The app's dimen of that name in px, 0 when there is none. */
    public static int getDimension(String name) {
        int id = ModuleRegistry.resourceId(name, "dimen");
        // An id of 0 means no resource was found. Asking Resources for id 0 would throw, so 0 is
        // returned directly.
        return id == 0 ? 0 : ContextProvider.getContext().getResources().getDimensionPixelSize(id);
    }
}
