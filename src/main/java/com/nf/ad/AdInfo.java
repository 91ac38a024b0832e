/*
 * Pools ad report objects: Create reuses one from the pool or makes a new one, and Recycle resets
 * every field to its default before pushing it back, so a reused report starts empty. Both methods
 * are synchronized on the class because the pool is shared.
 */
package com.nf.ad;

import java.util.ArrayDeque;

/**
 * One ad report. Create takes one from the pool, Recycle clears it and gives it back.
 */
public class AdInfo {
    private static final ArrayDeque<AdInfo> pool = new ArrayDeque<>();

    public String mAdPlatform;
    public int mType;
    public int mStatus;
    public String mPlaceId;
    public String ecpm;
    public double mRevenue;
    public String mNetWorkId;
    public String adUnitId;
    public String mFormat;
    public String adSourceName;

    public static synchronized AdInfo Create() {
        AdInfo info = pool.poll();
        return info == null ? new AdInfo() : info;
    }

    public static synchronized void Recycle(AdInfo info) {
        info.mAdPlatform = null;
        info.mType = 0;
        info.mStatus = 0;
        info.mPlaceId = null;
        info.ecpm = null;
        info.mRevenue = 0;
        info.mNetWorkId = null;
        info.adUnitId = null;
        info.mFormat = null;
        info.adSourceName = null;
        pool.push(info);
    }
}
