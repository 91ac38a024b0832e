package com.nf.jni;

import android.app.Activity;

import app.JniDelegate;

/**
 * The Java side of the game's bridge: the game calls the instance that setDelegate keeps.
 */
public abstract class JniBase {
    private static JniBase instance;
    protected Activity mActivity;

    public void setDelegate(JniBase jniInstance, JniDelegate delegate) {
        instance = jniInstance;
        mActivity = (Activity) delegate;
    }

    public static JniBase getInstance() {
        return instance;
    }

    public abstract void customMethod(String funName, String param);

    public abstract String customMethodByString(String funName, String param);

    public abstract void customMethod(String funName, String key, String param);

    public abstract String customMethodByString(String funName, String key, String param);
}
