/*
 * Base class for one ad of a type, holding the load and show flags that subclasses and
 * AdSdkManager read and write. Subclasses report network events through the OnAd and OnSdk hooks.
 * A load sets mIsLoaded and an impression clears it, while a failed impression or a close also
 * clears the app-wide showing flag and queues a reload. TryLoadAd queues that reload as a "Load"
 * message through AdSdkManager, which later clears mIsLoading and calls loadAd on the main thread.
 * It also keeps per-source cache counts, a cooldown since updateCd and a new-user window, the last
 * two read from config in seconds.
 */
package com.nf.ad;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nf.model.NFParamAd;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdSdkManager;

import core.ModuleRegistry;

/**
 * The base of every ad type: its state, the per-source cache counts, and the hooks that do the
 * work all ad types share.
 */
public abstract class AdInterface {
    public Activity mActivity;
    public NFParamAd mParamAd;
    public int mType;
    public int mIdx;
    public String mPlaceId = "";
    public String mMapKey;
    public boolean mIsInit = false;
    public boolean mIsLoaded = false;
    /**
     * Set by TryLoadAd while a load is queued; cleared by the load hooks and by the queued
     * message.
     */
    public boolean mIsLoading = false;
    /** 0 idle, 1 a show is waiting for the load, 2 showing, 3 closed, 5 reloading while shown. */
    public int mAdStatus = 0;

    private final Map<String, Integer> cacheCounts = new HashMap<>();
    private long cdStartTime = 0;

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        this.mActivity = activity;
        this.mParamAd = paramAd;
        this.mType = type;
        // mIdx is still 0 here, so the key is "<type>_0", for example "3_0", which is the key
        // AdSdkManager stores and finds this ad by.
        this.mMapKey = mapKey(type, mIdx);
    }

    public static String mapKey(int type, int idx) {
        return type + "_" + idx;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public void showAd(String placeId, int offsetX, int offsetY) {
        showAd(placeId);
    }

    public void closeAd() {}

    public boolean isReady() {
        return mIsLoaded;
    }

    public boolean isReady(int showType, String placeId) {
        return isReady();
    }

    protected void addCacheCount(String sourceId) {
        // For example, two adds for one source and one for another make getCacheCount return 3.
        Integer count = cacheCounts.get(sourceId);
        cacheCounts.put(sourceId, count == null ? 1 : count + 1);
    }

    protected void removeCacheCount(String sourceId) {
        Integer count = cacheCounts.get(sourceId);
        // A count of 1 or a missing entry removes the entry, so no count is kept at 0 or below.
        if (count == null || count <= 1) {
            cacheCounts.remove(sourceId);
        } else {
            cacheCounts.put(sourceId, count - 1);
        }
    }

    protected int getCacheCount() {
        int total = 0;
        for (int count : cacheCounts.values()) {
            total += count;
        }
        return total;
    }

    /** Whether the cooldown (config lib_tp_cd, seconds) since the last close has passed. */
    protected boolean checkCd() {
        // The long multiply keeps large second values from overflowing int; for example, 30 gives
        // 30000 ms, and a missing value gives 0, so the check passes.
        long cd = ModuleRegistry.getInstance().getInt("lib_tp_cd") * 1000L;
        return System.currentTimeMillis() - cdStartTime >= cd;
    }

    protected void updateCd() {
        cdStartTime = System.currentTimeMillis();
    }

    /** Whether the app was installed less than lib_tp_new_user seconds ago. */
    protected boolean checkNewUser() {
        long window = ModuleRegistry.getInstance().getInt("lib_tp_new_user") * 1000L;
        // A missing or zero lib_tp_new_user turns the check off.
        if (window <= 0 || mActivity == null) {
            return false;
        }
        try {
            long installed = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed < window;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void OnAdLoaded() {
        mIsLoaded = true;
        mIsLoading = false;
    }

    protected void OnAdLoadFailed() {
        mIsLoaded = false;
        mIsLoading = false;
    }

    /** Queues one load after delaySeconds; a load already queued is not queued again. */
    protected void TryLoadAd(int delaySeconds) {
        // Returns while mIsLoading is set, so a second call does not queue another load.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        AdSdkManager.getInstance().SendMessageDelayed(mMapKey, "Load", mType, delaySeconds * 1000L);
    }

    protected void OnAdShowing() {
        ModuleRegistry.getInstance().setAdShowing(true);
    }

    protected void OnSdkImpression() {
        mIsLoaded = false;
    }

    protected void OnSdkImpressionFailed() {
        // Clears the flag OnAdShowing set, then queues a reload with no delay.
        ModuleRegistry.getInstance().setAdShowing(false);
        mIsLoaded = false;
        TryLoadAd(0);
    }

    protected void OnSdkClose() {
        ModuleRegistry.getInstance().setAdShowing(false);
        mIsLoaded = false;
        TryLoadAd(0);
    }
}
