/*
 * Launch activity that starts the app's services in onCreate and then logs what they report.
 * onCreate keeps a fixed order: the layout, the lifecycle registry, ContextProvider, the bridge
 * service, and the ad helper with this activity as its listener. The other services follow, the
 * last with a callback that sends ad updates and dismissals into AdStatusListen. Each activity
 * callback is mirrored into the LifecycleRegistry, so observers such as NFLifecycleObserver see
 * ON_CREATE through ON_DESTROY.
 */
package com.fenlelia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.JniDelegate;

import com.fenlelia.service.JniService;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.service.NFLifecycleObserver;
import com.nf.singular.SingularMgr;
import com.nf.tradplus.AdEventHelper;

import core.ContextProvider;
import core.ModuleRegistry;

import galvedex.AdCallback;
import galvedex.GalveDexManager;

/**
 * The start: it sets every module going and stands where the game receives the results.
 */
public class AppActivity extends Activity implements JniDelegate, AdListener, LifecycleOwner {
    private static final String TAG = "AppActivity";
    /**
     * Driven by hand from the callbacks below, because android.app.Activity is not a
     * LifecycleOwner itself.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lifecycle.addObserver(new NFLifecycleObserver());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Must come before the lookups after it, because ModuleRegistry reads config through this
        // context and gives "" or 0 while it is null, for example for lib_galvedex_key below.
        ContextProvider.init(this);
        JniService.init(this);
        AdEventHelper.setListener(this);
        AdEventHelper.initSdk(this);
        SingularMgr.startSingular(this);
        GalveDexManager.getInstance().init(this, ModuleRegistry.getInstance().getString("lib_galvedex_key"),
                new AdCallback() {
                    @Override
                    public void onAdUpdate(AdInfo data) {
                        AdStatusListen(data);
                    }

                    @Override
                    public void onAdDismissed(AdInfo data) {
                        AdStatusListen(data);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Down events go before the super call and up events after it, so observers start after
        // the activity does and stop before it.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Log.i(TAG, "orientation " + orientation);
    }

    @Override
    public void AdStatusListen(AdInfo info) {
        // Fields are concatenated as they stand, so a null platform or place id prints as null.
        Log.i(TAG, "ad " + info.mAdPlatform + " type " + info.mType + " status " + info.mStatus + " place " + info.mPlaceId);
    }

    @Override
    public void OnVideoAdReward(AdInfo info) {
        Log.i(TAG, "reward type " + info.mType + " status " + info.mStatus);
    }

    @Override
    public void onAdRevenue(AdInfo info) {
        Log.i(TAG, "revenue type " + info.mType + " " + info.mRevenue);
    }
}
