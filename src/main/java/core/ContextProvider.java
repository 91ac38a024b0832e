/*
 * Keeps the application context and the most recently resumed activity for code without a context
 * of its own, such as ModuleRegistry's resource lookups. Both getters return null until init runs.
 * init sets the activity directly and registers lifecycle callbacks once per application, after
 * which each resumed activity becomes current.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context and the activity that is in front, from the start's init on.
 */
public final class ContextProvider {
    private static Context context;
    private static Activity currentActivity;
    private static Application trackedApplication;

    private ContextProvider() {}

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
        currentActivity = activity;
        Application application = activity.getApplication();
        // A repeat init for the same application returns here, so the callbacks are not registered
        // twice.
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity a) {}

            @Override
            public void onActivityResumed(Activity a) {
                // Only resumes are tracked, so a paused or destroyed activity stays current until
                // another one resumes.
                currentActivity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {}

            @Override
            public void onActivityStopped(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity a) {}
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
