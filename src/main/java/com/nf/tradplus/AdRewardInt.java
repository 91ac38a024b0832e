/*
 * Wraps a TradPlus rewarded video behind the shared AdInterface lifecycle. initAd creates the
 * TPReward once and attaches two listeners: one maps load, impression, click, reward, close and
 * video-error callbacks to EventTracker events and AdEventHelper status reports, the other counts
 * each loaded layer. The rewardGranted flag links the reward callback to the close report, and the
 * layer count links loading to readiness checks. showAd checks the SDK's readiness, enters the
 * configured scene and shows on the UI thread, reporting a failure when nothing is ready.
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

import analytics.EventTracker;

import adsdk.AdSdkManager;

import util.ToastHelper;
import util.NfLogger;
import util.ResourceText;
import util.StringUtil;

public class AdRewardInt extends AdInterface {
    /**
     * Null until initAd creates it and again after onDestroy; each use checks it except
     * showRewardAd, which is reached only after isReady(1) found it non-null.
     */
    private TPReward rewardAd = null;
    /**
     * Set by onAdReward, then read and cleared in onAdClosed, so one reward affects only the close
     * that follows it.
     */
    private boolean rewardGranted = false;

    public AdRewardInt(Activity activity, NFParamAd paramAd, int adType) {
        super(activity, paramAd, adType);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }


    @Override
    public void initAd() {
        // mIsInit is set first and reset when there is no activity, so a later call can retry;
        // after a successful setup, repeated calls return at once.
        if (mIsInit)
            return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            rewardAd = new TPReward(mActivity, mParamAd.Value);
            rewardAd.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: 广告加载成功");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", "success","","");
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdFailed: ");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "",
                            AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    OnSdkImpression();
                    // ecpm is passed on unscaled here, while AdEventHelper divides it by 1000 for
                    // revenue. For example, "2.5" reports 2.5 here and 0.0025 there.
                    // A value that does not parse is only logged.
                    AdEventHelper.addEcpm(tpAdInfo.ecpm);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName,
                            "展示");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId,"","");
                    // Status 18 makes AdEventHelper compute revenue and send the tracker event;
                    // isRewarded is false, so no reward callback fires on impression.
                    AdEventHelper.reportAdStatusWithReward(
                            18, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName,
                            "被点击");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId,"","");
                    AdEventHelper.reportAdEvent("video_tap", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // The layer counted by oneLayerLoaded under this adSourceId is taken back out
                    // of the cache count that isReady reads.
                    removeCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName,
                            "被关闭；mLoadedCount=", NfLogger.intToString(getCacheCount()));
                    if (AdEventHelper.getListener() != null) {
                        // rewardGranted must be read before it is cleared below: status 1 after a
                        // reward, 4 otherwise. isRewarded true means OnVideoAdReward is called on
                        // every close, seeing 1 or 4 before AdEventHelper turns them into 15 for
                        // types 4 and 12.
                        AdEventHelper.reportAdStatusWithReward(rewardGranted ? 1 : 4, mType, mPlaceId, tpAdInfo, true);
                    }
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId,"","");
                    rewardGranted = false;
                    AdEventHelper.reportAdEvent("video_show", tpAdInfo);
                    OnSdkClose();
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdVideoEnd: 广告", tpAdInfo.adSourceName);
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_video_end", mPlaceId,"","");
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdReward: 奖励项目：", tpAdInfo.rewardName,
                            " ， 奖励数量：", NfLogger.intToString(tpAdInfo.rewardNumber));
                    rewardGranted = true;
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_reward", mPlaceId,"","");
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdVideoError: ",
                            NfLogger.intToString(tpAdError.getErrorCode()), ",ErrorMsg",
                            tpAdError.getErrorMsg(), ";mLoadedCount=", NfLogger.intToString(getCacheCount()));
                    // This path reports status 2 with no SDK data, then reportShowFailure reports
                    // status 2 again with isRewarded true, so the listener gets two status reports
                    // and one reward callback for one video error.
                    OnSdkImpressionFailed();
                    try {
                        removeCacheCount(tpAdInfo.adSourceId);
                        AdEventHelper.reportAdStatusWithReward(2, mType, mPlaceId,
                                null, false);
                        reportShowFailure();//记录广告展示失败
                        EventTracker.sendEvent("nf_tp_lib", "ad_sdk_imp_fail", mPlaceId,"",
                                AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                    } catch (Error error) {
                        NfLogger.logError("nf_tp_lib",NfLogger.typeName(mType) + " onAdVideoError" + error.getMessage());
                    }
                }

            });

            // This listener only logs, except oneLayerLoaded, which feeds the cache count.
            rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdStartLoad(String unitId) {
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    NfLogger.warn("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoadFailed:  广告",
                            tpAdInfo.adSourceName, " 加载失败，code : ", NfLogger.intToString(tpAdError.getErrorCode()),
                            " , Msg : ", tpAdError.getErrorMsg());
                }


                @Override
                public void onAdIsLoading(String unitId) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // Counted per loaded layer. isReady with any showType other than 1 answers
                    // from this count.
                    addCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoaded:  广告" +
                            tpAdInfo.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
                }


                @Override
                public void onAdAllLoaded(boolean isSuccess) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：",
                            NfLogger.boolToString(isSuccess));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady(int showType, String placeId) {
        // showType 1 asks the SDK directly. Other values use the local layer count and also log an
        // ad_check event.
        if (showType == 1) {
            if (rewardAd != null)
                return rewardAd.isReady();
            return false;
        } else {
            EventTracker.sendEvent("nf_tp_lib", "ad_check", mPlaceId,"","");
            return getCacheCount() > 0;
        }
    }


    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // An empty placeId becomes the string "null" for events and reports, while the scene
            // lookup below still uses the raw placeId.
            if (StringUtil.isEmpty(mPlaceId))
                mPlaceId = "null";
            EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId,"","");
            String scene = AdSdkManager.getInstance().GetPlaceScene(placeId);
            // entryAdScenario runs before the readiness check, so it also runs when the show then
            // fails.
            if (rewardAd != null && !StringUtil.isEmpty(scene)) {
                rewardAd.entryAdScenario(scene);
            }
            // Readiness here uses showType 1, the SDK's own isReady, not the layer count;
            // OnAdShowing fires before the show is posted to the UI thread with the same scene,
            // which may be empty.
            if (isReady(1, mPlaceId)) {
                EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId,"","");
                OnAdShowing();
                mActivity.runOnUiThread(() -> showRewardAd(scene));
            } else {
                reportShowFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the scene lookup or an event send, ends in the
            // same failure report.
            reportShowFailure();
        }
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd creates the SDK object or after onDestroy.
        if (rewardAd != null)
            rewardAd.loadAd();
    }

    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            rewardAd.onDestroy();
            // With the field null, isReady(1) returns false and loadAd does nothing until initAd
            // runs again; mIsInit is not reset here.
            rewardAd = null;
        }
    }

    private void showRewardAd(String scene) {
        rewardAd.showAd(mActivity, scene);
    }

    private void reportShowFailure() {
        // isRewarded true means the listener also gets OnVideoAdReward with this failure status;
        // the toast appears only when NfLogger is in debug mode.
        AdEventHelper.reportAdStatusWithReward(
                2, mType, mPlaceId, null, true);
        if (NfLogger.isDebug()) {
            ToastHelper.show(mActivity, ResourceText.getString(R.string.lib_tp_ad_failed));
        }
    }

}
