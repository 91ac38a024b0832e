/*
 * Wraps a TradPlus rewarded video ad behind the shared AdInterface contract. initAd creates the
 * TPReward for the unit id in mParamAd.Value and attaches two listeners. The layer listener counts
 * loaded sources, and the ad listener tracks the reward, impression, errors and close. showAd
 * enters the place's scene, checks readiness with the SDK and posts the show to the UI thread. The
 * result comes back through the callbacks: the rewarded flag set in onAdReward picks the close
 * status that onAdClosed reports.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import adsdk.AdSdkManager;

import analytics.EventTracker;

import util.NfLogger;
import util.ResourceText;
import util.StringUtil;
import util.ToastHelper;

public class AdReward extends AdInterface {
    /**
     * Null until initAd and again after onDestroy. loadAd, the showType 1 readiness check and
     * showAd all check it before use.
     */
    private TPReward rewardAd = null;

    public AdReward(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public boolean isReady(int showType, String placeId) {
        // type 1 asks the SDK directly, otherwise the loaded cache count decides
        if(showType==1) {
            if (rewardAd != null) {
                return rewardAd.isReady();
            }
            return false;
        }else
        {
            // Only the cache-count path sends an ad_check event. The showType 1 path does not.
            EventTracker.sendEvent("nf_tp_lib", "ad_check", mPlaceId,"","");

            // The count changes through addCacheCount in oneLayerLoaded and through
            // removeCacheCount in onAdClosed and onAdVideoError.
            return getCacheCount()>0;


        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            rewardAd.onDestroy();
            rewardAd = null;
        }
    }

    /**
     * Runs once. mIsInit is cleared only when there is no activity, so a later call can retry.
     * Unlike the native interstitial, this method starts no load of its own.
     */
    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        try {
            rewardAd = new TPReward(mActivity, mParamAd.Value);
            rewardAd.setAdListener(new RewardAdListener() {
                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdReward: 奖励项目：", tpAdInfo.rewardName, " ， 奖励数量：", NfLogger.intToString(tpAdInfo.rewardNumber));
                    // Set when the reward is granted. onAdClosed reads it and then clears it, so
                    // the value covers one show.
                    rewarded = true;

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_reward", mPlaceId, "", "");
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_video_end", mPlaceId, "", "");
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    // The base-class impression hook runs before the ecpm handling and before the
                    // tracking calls.
                    OnSdkImpression();

                    // The string ecpm is parsed after OnSdkImpression has already run. A value
                    // that does not parse is only logged.
                    AdEventHelper.addEcpm(tpAdInfo.ecpm);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");


                    // Impression status 18 is reported with the final flag false.
                    AdEventHelper.reportAdStatusWithReward(18, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdVideoError: ", NfLogger.intToString(tpAdError.getErrorCode()),",ErrorMsg",tpAdError.getErrorMsg(),";mLoadedCount=",NfLogger.intToString(getCacheCount()));

                    // The base-class failure hook runs first. After it, the source's count entry
                    // is removed and show failure (status 2) is reported.
                    OnSdkImpressionFailed();
                    try {
                        removeCacheCount(tpAdInfo.adSourceId);
                        notifyShowFailed();
                    } catch (Error error) {
                        NfLogger.logError("nf_tp_lib", "AdReward onAdVideoError " + error.getMessage());
                    }
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
                    AdEventHelper.reportAdEvent("video_tap", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    removeCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭；mLoadedCount=" + getCacheCount());

                    // status 1: closed with reward, 4: closed without reward
                    if (AdEventHelper.getListener() != null) {
                        // The close status is sent only when a listener is registered. The
                        // flag is cleared below either way.
                        AdEventHelper.reportAdStatusWithReward(rewarded ? 1 : 4, mType, mPlaceId, tpAdInfo, true);
                    }

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                    rewarded = false;

                    AdEventHelper.reportAdEvent("video_show", tpAdInfo);

                    // The base-class close hook runs after all close reporting is done.
                    OnSdkClose();
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    // A load failure is only logged and tracked. No retry is started here.
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdFailed: ");

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: 广告加载成功");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                }
            });

            rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdStartLoad(String unitId) {
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdIsLoading(String unitId) {
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // Each loaded layer adds its source to the count that isReady uses for any
                    // showType other than 1.
                    addCacheCount(tpAdInfo.adSourceId);

                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoaded:  广告", tpAdInfo.adSourceName, " 加载成功 mLoadedCount =", NfLogger.intToString(getCacheCount()));
                }


                @Override
                public void onAdAllLoaded(boolean loaded) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", NfLogger.boolToString(loaded));
                }

                @Override
                public void oneLayerLoadFailed(TPAdError adError, TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoadFailed:  广告", tpAdInfo.adSourceName, " 加载失败，code :", NfLogger.intToString(adError.getErrorCode()), " , Msg : " + adError.getErrorMsg());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadAd() {
        // Requests a load only when the ad object exists. Neither initAd nor any callback in this
        // class calls this method.
        if (rewardAd != null) {
            rewardAd.loadAd();
        }
    }

    /**
     * Stays false until onAdReward runs, and is cleared again on every close.
     */
    private boolean rewarded=false;
    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            if (StringUtil.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId,"","");
            String scene = AdSdkManager.getInstance().GetPlaceScene(placeId);
            if (rewardAd != null && !StringUtil.isEmpty(scene)) {
                rewardAd.entryAdScenario(scene);
            }

            // Showing asks the SDK itself (showType 1), not the loaded cache count.
            if (isReady(1,mPlaceId)) {

                EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId,"","");
                // The base-class showing hook runs before the show is posted to the UI thread.
                OnAdShowing();
                // The scene looked up above is captured here and passed to the SDK show call.
                mActivity.runOnUiThread(() -> showAdOnUiThread(scene));
            } else {
                notifyShowFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyShowFailed();
        }
    }

    private void showAdOnUiThread(String scene) {
        rewardAd.showAd(mActivity, scene);
    }

    private void notifyShowFailed() {
        // Reports status 2 with no ad info and the final flag true. The toast appears only when
        // NfLogger is in debug mode.
        AdEventHelper.reportAdStatusWithReward(2, mType, mPlaceId, null, true);
        if (NfLogger.isDebug()) {
            ToastHelper.show(mActivity, ResourceText.getString(R.string.lib_tp_ad_failed));
        }
    }
}
