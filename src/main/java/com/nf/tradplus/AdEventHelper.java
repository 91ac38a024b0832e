/*
 * Static helpers that turn TradPlus callback data into the shared AdInfo record, pass it to the
 * listener held by AdSdkManager, and send revenue and analytics events. reportAdStatusWithReward
 * fills a pooled AdInfo, derives revenue for status 18, forwards it to onAdRevenue and to a
 * tracker module registered as "nf_singular_lib", can fire the reward callback, then sends the
 * final status and recycles the record. reportAdEvent logs a named event with placement and
 * network ids, and addEcpm feeds a parsed eCPM into ModuleRegistry. With no listener set, status
 * reports are dropped entirely, including the revenue events.
 */
package com.nf.tradplus;

import analytics.RevenueTracker;

import android.app.Activity;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.util.NFBundle;
import com.tradplus.ads.base.bean.TPAdInfo;

import params.ParamMap;

import adsdk.AdSdkManager;

import util.NfLogger;

import core.ModuleRegistry;

public class AdEventHelper {

    /**
     * Passes isRewarded false, so no reward callback is fired.
     */
    protected static void reportAdStatus(int status, int type, String placeId, TPAdInfo tpAdInfo) {
        reportAdStatusWithReward(status, type, placeId, tpAdInfo, false);
    }

    /**
     * The AdInfo comes from AdInfo.Create and goes back through AdInfo.Recycle once AdStatusListen
     * returns, so listeners receive a pooled record.
     */
    protected static void reportAdStatusWithReward(int mStatus,
                                                   int mType,
                                                   String mPlaceId,
                                                   TPAdInfo tpAdInfo,
                                                   boolean isRewarded) {
        if (getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mAdPlatform = "tradPlus";
            adInfo.mType = mType;
            adInfo.mStatus = mStatus;
            adInfo.mPlaceId = mPlaceId;
            // Without SDK data the eCPM is the string "0", which parses to zero revenue.
            if (tpAdInfo != null) {
                adInfo.ecpm = tpAdInfo.ecpm;
                adInfo.mNetWorkId = tpAdInfo.adNetworkId;
                adInfo.adUnitId = tpAdInfo.tpAdUnitId;
                adInfo.mFormat = tpAdInfo.format;
                adInfo.adSourceName = tpAdInfo.adSourceName;
            } else
                adInfo.ecpm = "0";
            // Revenue is eCPM divided by 1000, the value of one impression: "2.5" gives 0.0025. A
            // null or non-numeric eCPM leaves mRevenue unchanged and is only logged.
            if (mStatus == 18) {
                //记录广告收益
                try {
                    adInfo.mRevenue = Double.parseDouble(adInfo.ecpm) / 1000.0;
                } catch (Exception e) {
                    NfLogger.logError("nf_tp_lib", "ecpm is null," + e.getMessage());
                }
                if (getListener() != null)
                    getListener().onAdRevenue(adInfo);
                //singular 广告收益
                RevenueTracker tracker = ModuleRegistry.getInstance().getModule("nf_singular_lib");
                // The tracker is looked up by module name and skipped when none is registered;
                // adGroupId is added only when SDK data exists.
                if (tracker != null) {
                    ParamMap paramMap = new ParamMap();
                    paramMap.put("OnEvent", "AdRevenue");
                    paramMap.put("adPlatform", "TradPlus");
                    paramMap.put("currency", "USD");
                    paramMap.put("revenue", adInfo.mRevenue);
                    paramMap.put("networkName", adInfo.adSourceName);
                    if (tpAdInfo != null)
                        paramMap.put("adGroupId", tpAdInfo.tpAdUnitId);
                    tracker.sendEvent(paramMap);
                }
            }
            //奖励通知
            if (isRewarded) {
                getListener().OnVideoAdReward(adInfo);
            }
            // For types 4 and 12, statuses 4 and 1 become 15 after the reward callback, so
            // OnVideoAdReward sees the original status and AdStatusListen sees 15.
            if (mType == 4
                    || mType == 12) {
                if (mStatus == 4
                        || mStatus == 1) {
                    adInfo.mStatus = 15;
                }
            }
            getListener().AdStatusListen(adInfo);
            NfLogger.log("nf_tp_lib", "AddListener=", NfLogger.toJson(adInfo));
            AdInfo.Recycle(adInfo);
        }
    }

    /** Adds an impression's eCPM to the running total; a value that does not parse is only logged. */
    protected static void addEcpm(String ecpm) {
        try {
            ModuleRegistry.getInstance().addEcpm(Double.parseDouble(ecpm));
        } catch (Exception e) {
            NfLogger.logError("nf_tp_lib", "ecpm is null," + e.getMessage());
        }
    }

    /**
     * The bundle always carries ad_network "2"; the placement and platform keys are added only
     * with SDK data. With no analytics module the bundle is just created and recycled.
     */
    protected static void reportAdEvent(String adStatus, TPAdInfo tpAdInfo) {
        NFBundle bundle = NFBundle.create("ad_network", "2");
        if (tpAdInfo != null) {
            bundle.putString("ad_placement_id", tpAdInfo.adSourceId);
            bundle.putString("ad_platform", tpAdInfo.adNetworkId);
        }
        if (ModuleRegistry.getAnalytics() != null)
            ModuleRegistry.getAnalytics().logEvent(adStatus, bundle);
        bundle.recycle();
    }

    public static AdListener getListener() {
        return AdSdkManager.getInstance().getListener();
    }

    public static void initSdk(Activity activity) {
        // Same as initSdkWithOption with isInit true.
        initSdkWithOption(activity, true);
    }

    public static void initSdkWithOption(Activity activity, boolean isInit) {
        AdSdkManager.getInstance().Init(activity, isInit);
    }

    public static void setListener(AdListener listener) {
        AdSdkManager.getInstance().setListener(listener);
    }
}
