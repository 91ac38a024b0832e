package util;

import android.content.Context;

import core.ContextProvider;
import core.ModuleRegistry;

public final class AppInfo {

    private AppInfo() {}

    /** The GalveDex device id that its preferences hold, "" when there is none. */
    public static String getLzdid() {
        return ContextProvider.getContext().getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE)
                .getString("galveDex_2020_gaid", "");
    }

    public static String getChannel() {
        return ModuleRegistry.getInstance().getString("lib_channel");
    }
}
