package core;

import android.content.Context;

import analytics.RevenueTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The modules by name, the app's config values, and the app-wide ad state.
 */
public final class ModuleRegistry {
    private static final ModuleRegistry instance = new ModuleRegistry();

    private final Map<String, Object> modules = new LinkedHashMap<>();
    private boolean adShowing = false;
    private long backgroundTime = 0;
    private double ecpmTotal = 0;

    private ModuleRegistry() {}

    public static ModuleRegistry getInstance() {
        return instance;
    }

    public void register(String name, Object module) {
        modules.put(name, module);
    }

    @SuppressWarnings("unchecked")
    public <T> T getModule(String name) {
        return (T) modules.get(name);
    }

    /** The registered analytics module, or null. */
    public static RevenueTracker getAnalytics() {
        for (Object module : instance.modules.values()) {
            if (module instanceof RevenueTracker) {
                return (RevenueTracker) module;
            }
        }
        return null;
    }

    /** The app's string resource of that name, "" when there is none. */
    public String getString(String key) {
        int id = resourceId(key, "string");
        return id == 0 ? "" : ContextProvider.getContext().getString(id);
    }

    /** The app's integer resource of that name, 0 when there is none. */
    public int getInt(String key) {
        int id = resourceId(key, "integer");
        return id == 0 ? 0 : ContextProvider.getContext().getResources().getInteger(id);
    }

    /** The id of the app's resource of that name and type, 0 when there is none. */
    public static int resourceId(String key, String type) {
        Context context = ContextProvider.getContext();
        if (context == null || key == null || key.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public void addBackgroundTime(long ms) {
        backgroundTime += ms;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public void addEcpm(double ecpm) {
        ecpmTotal += ecpm;
    }
}
