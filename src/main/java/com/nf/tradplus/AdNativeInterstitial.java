/*
 * Shows a TradPlus native ad inside an overlay container from the activity's layout, so it works
 * as an interstitial. initAd finds the outer overlay and the inner ad container, hides the
 * overlay, creates the TPNative for the unit id in mParamAd.Value, attaches the listeners and
 * starts the first load. showAd sets status 2 and posts the render to the UI thread, which fills
 * the inner container and reveals the overlay. closeAd posts the reverse step, and removeAdView
 * then reloads, so each close of a shown ad starts the next load. The SDK callbacks only log, send
 * tracking events and report status codes through AdEventHelper.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import adsdk.AdSdkManager;

import analytics.EventTracker;

import util.NfLogger;
import util.ResourceText;
import util.StringUtil;
import util.ToastHelper;

public class AdNativeInterstitial extends AdInterface {

    /**
     * Created in initAd and set to null by onDestroy. loadAd and loadAdOnUiThread do nothing while
     * it is null.
     */
    TPNative nativeAd;
    /**
     * Outer overlay whose visibility shows or hides the ad. loadAd needs it before any request,
     * and showAd needs it before any show.
     */
    ViewGroup interstitialContainer;
    /**
     * Inner view group that the SDK renders into. removeAdView clears all of its children on
     * close.
     */
    ViewGroup adContainer;

    /**
     * Last offsets applied to the overlay. Both start at 0, so a first showAd(placeId, 0, 0)
     * leaves the overlay's position unchanged.
     */
    int offsetX;
    int offsetY;

    public AdNativeInterstitial(Activity activity, NFParamAd param, int adType) {
        super(activity, param, adType);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
            nativeAd = null;
        }
    }

    /**
     * Runs once. mIsInit is set before any other step to block re-entry, and it is cleared only
     * when there is no activity, so a later call can try again. An exception while building the ad
     * is only printed, and mIsInit stays true.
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
        // Both views are looked up in the current activity's layout. If the overlay is not found,
        // it stays null and loadAd returns before any request is made.
        interstitialContainer = mActivity.findViewById(com.nf.common.lib.R.id.native_int_container);
        adContainer = mActivity.findViewById(com.nf.common.lib.R.id.native_container_inner);
        if (interstitialContainer != null) {
            // The overlay stays hidden until showAdOnUiThread makes it visible.
            interstitialContainer.setVisibility(View.GONE);
        }

        try {
            nativeAd = new TPNative(mActivity, mParamAd.Value);

            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    // Load results are only logged and tracked here. Readiness is read from
                    // nativeAd.isReady at show time.
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: ", tpAdInfo.adSourceName, "加载成功");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdLoadFailed: 加载失败，code :", NfLogger.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression: ", tpAdInfo.adSourceName, "展示了");

                    // ecpm arrives as a string and is parsed before the tracking calls below. A
                    // value that does not parse is only logged.
                    AdEventHelper.addEcpm(tpAdInfo.ecpm);

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");

                    AdEventHelper.reportAdEvent("native_interstitial_show", tpAdInfo);
                    AdEventHelper.reportAdStatus(18, mType, mPlaceId, tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // The cache count entry for this ad source is released before logging and
                    // tracking.
                    removeCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed: ", tpAdInfo.adSourceName, "广告关闭");

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked: ", tpAdInfo.adSourceName, "被点击了");

                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");

                    AdEventHelper.reportAdEvent("native_interstitial_tap", tpAdInfo);
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdShowFailed: 展示失败，code :", NfLogger.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_imp_fail", "fail", "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                }
            };
            nativeAd.setAdListener(listener);
            // Every per-layer callback here is empty, so this listener changes no state in this
            // class.
            nativeAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdAllLoaded(boolean loaded) {

                }

                @Override
                public void onAdStartLoad(String unitId) {

                }

                @Override
                public void onAdIsLoading(String unitId) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }


            });
            // The first request starts as soon as both listeners are attached.
            loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadAd() {
        // A request needs the ad object, the activity and the overlay. The SDK load itself is
        // posted to the UI thread.
        if (nativeAd != null) {
            NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: 开始加载TPNativeInt");
            if (mActivity == null || interstitialContainer == null) {
                return;
            }
            EventTracker.sendEvent("nf_tp_lib", "ad_load", "load", "", "");
            mActivity.runOnUiThread(this::loadAdOnUiThread);

        }
    }

    private void loadAdOnUiThread() {
        if (nativeAd != null) {
            NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " 开始 loadAd: ", mParamAd.Value);
            nativeAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId, int offsetX, int offsetY) {
        // Offsets are applied only when they change. For example, two shows at (10, 20) move the
        // overlay once, and a later show at (10, 20) leaves it where it is.
        if (this.offsetX != offsetX || this.offsetY != offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            interstitialContainer.setX(offsetX);
            interstitialContainer.setY(offsetY);
        }
        showAd(placeId);
    }

    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    @Override
    public void showAd(String placeId) {
        try {
            mPlaceId = placeId;
            // An empty place id is tracked as the literal text "null".
            if (StringUtil.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            // status 2: an ad is already on screen
            if (mAdStatus == 2) {
                notifyShowFailed();
                return;
            }
            EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");

            // A non-empty scene mapped to this place by AdSdkManager is entered before the
            // readiness check.
            String scene = AdSdkManager.getInstance().GetPlaceScene(placeId);
            if (nativeAd != null && !StringUtil.isEmpty(scene)) {
                nativeAd.entryAdScenario(scene);
            }
            // If the ad is ready but the overlay is missing, the show counts as failed.
            if (isReady() && interstitialContainer != null) {
                EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
                // Status 2 is set before the show is posted, so a closeAd that arrives before the
                // posted show runs posts its removal after it.
                mAdStatus = 2;
                mActivity.runOnUiThread(this::showAdOnUiThread);
            } else {
                notifyShowFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyShowFailed();
        }
    }

    private void showAdOnUiThread() {
        NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " 开始展示广告");

        // The ad is rendered into the inner container with this library's list-item layout, and
        // only then is the overlay shown.
        nativeAd.showAd(adContainer, R.layout.tp_native_ad_list_item);
        interstitialContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeAd() {
        NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " closeAd");
        // View removal and close reporting happen only for a shown ad (status 2). The status
        // becomes 3 in every case, so a second closeAd reports nothing.
        if (mAdStatus == 2) {
            if (mActivity != null) {
                if (nativeAd != null) {
                    if (interstitialContainer != null) {
                        mActivity.runOnUiThread(this::removeAdView);
                    }
                }
            }

            EventTracker.sendEvent("nf_tp_lib", "ad_close", mPlaceId, "", "");
            // Close status 15 is reported with no ad info and the final flag false.
            AdEventHelper.reportAdStatusWithReward(15, mType, mPlaceId, null, false);
        }
        mAdStatus = 3;
    }

    private void removeAdView() {
        NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " closeAd removeView");

        adContainer.removeAllViews();
        interstitialContainer.setVisibility(View.GONE);

        // Reloading right after removal gets the next ad ready for the following showAd.
        loadAd();
    }

    /**
     * Reports status 2 with the final flag true. The toast appears only when NfLogger is in debug
     * mode.
     */
    private void notifyShowFailed() {
        AdEventHelper.reportAdStatusWithReward(2, mType, mPlaceId, null, true);
        if (NfLogger.isDebug()) {
            ToastHelper.show(mActivity, ResourceText.getString(R.string.lib_tp_ad_failed));
        }
    }
}
