/*
 * Turns a string resource id into text through the shared application context.
 */
package util;

import core.ContextProvider;

public final class ResourceText {

    private ResourceText() {}

    public static String getString(int resId) {
        return ContextProvider.getContext().getString(resId);
    }
}
