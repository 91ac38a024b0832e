/*
 * Measures how long the app stays in the background between a pause and the next resume, and adds
 * that span to the registry's background-time total. onPause records a timestamp and sets the flag
 * only when the registry reports no ad showing. onResume reads the flag, computes the elapsed
 * milliseconds and clears the state.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.ModuleRegistry;

import util.NfLogger;

public class NFLifecycleObserver implements DefaultLifecycleObserver{
    long pauseTimeMillis = 0;
    long resumeTimeMillis = 0;
    boolean paused = false;
    
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        NfLogger.log("nf_common_lib","LifecycleObserver onDestroy");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        NfLogger.log("nf_common_lib","LifecycleObserver onPause");


        // Skipping the timestamp while an ad is up leaves paused false, so the resume that follows
        // adds nothing.
        if (!ModuleRegistry.getInstance().isAdShowing()) {
            pauseTimeMillis = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        NfLogger.log("nf_common_lib","LifecycleObserver onResume");

        // report how long the app stayed paused
        long pauseDuration = 0;
        if (paused) {
            resumeTimeMillis = System.currentTimeMillis();
            // Example: a pause at 1000 ms and a resume at 4500 ms adds 3500 ms.
            pauseDuration = resumeTimeMillis - pauseTimeMillis;
            ModuleRegistry.getInstance().addBackgroundTime(pauseDuration);
            pauseTimeMillis = 0;
        }
        // Cleared on every resume, so a resume with no tracked pause before it adds nothing.
        paused = false;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        NfLogger.log("nf_common_lib","LifecycleObserver onStart");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
