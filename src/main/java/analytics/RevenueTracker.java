package analytics;

import android.app.Activity;

import com.nf.util.NFBundle;

import params.ParamMap;

import util.NfLogger;

/**
 * The base of the analytics modules: events reach handleEvent, parameter maps handleParamEvent.
 */
public class RevenueTracker {
    protected Activity mActivity;

    /** Logs the VERSION_NAME of the library's BuildConfig class, or that it has none. */
    public void LogVersionName(String lib, String buildConfigClassName) {
        try {
            Object version = Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null);
            NfLogger.log(lib, "version: ", String.valueOf(version));
        } catch (ReflectiveOperationException e) {
            NfLogger.log(lib, "no version name in ", buildConfigClassName);
        }
    }

    public void Init(Activity activity) {
        this.mActivity = activity;
    }

    public void handleEvent(String event) {}

    public void handleParamEvent(ParamMap paramMap) {}

    public void sendEvent(ParamMap paramMap) {
        handleParamEvent(paramMap);
    }

    public void logEvent(String name, NFBundle bundle) {
        handleEvent(name);
    }
}
