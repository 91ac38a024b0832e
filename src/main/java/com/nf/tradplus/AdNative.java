/*
 * Wraps a TradPlus TPNative ad in the shared AdInterface lifecycle. initAd finds and sizes the
 * native container, builds the SDK object for the configured unit, attaches a display listener and
 * a per-layer load listener, and starts the first load. When a load succeeds, mIsLoaded is set and
 * showAd runs again with the stored place id, so a show that found nothing ready completes once
 * loading ends. showAd records the place, enters the SDK scenario, then renders on the UI thread
 * or reports a loading status. closeAd and onDestroy release the SDK object, after which loadAd
 * does nothing.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.ViewGroup;

import analytics.EventTracker;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import adsdk.AdSdkManager;

import util.OrientationHelper;
import util.ToastHelper;
import util.NfLogger;
import util.StringUtil;

public class AdNative extends AdInterface {

    /**
     * Target view for rendering, looked up once in initAd; while it is null, showAd only reports
     * the loading state.
     */
    ViewGroup container;
    TPNative nativeAd;
    /**
     * Last position applied to container; both start at 0, so a first call with (0, 0) leaves the
     * view where the layout put it.
     */
    int offsetX, offsetY;

    public AdNative(Activity activity, NFParamAd paramAd, int type){
        super(activity,paramAd,type);
    }

    @Override
    public void showAd(String placeId, int offsetX, int offsetY) {
        // The view is moved only when an offset changes; calling with (0, 120) twice sets X and Y
        // once.
        if (this.offsetX != offsetX || this.offsetY != offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            container.setX(offsetX);
            container.setY(offsetY);
        }
        showAd(placeId);
    }

    @Override
    public void initAd(){
        // Guards against repeated setup; the flag is reset when there is no activity, so a later
        // initAd call can retry.
        if(mIsInit)return;
        mIsInit = true;
        if(null == mActivity){
            mIsInit = false;
            return;
        }

        container = mActivity.findViewById(R.id.native_container);
        if(null != container){
            // Width and height are looked up by resource name through OrientationHelper, and
            // requestLayout applies the new size.
            container.getLayoutParams().width = OrientationHelper.getDimension("lib_tp_n_width");
            container.getLayoutParams().height = OrientationHelper.getDimension("lib_tp_n_height");
            container.requestLayout();
        }

        try{
            // mParamAd.Value is the ad unit id; an exception anywhere in this block skips the
            // remaining setup and the first load and is only printed.
            nativeAd = new TPNative(mActivity, mParamAd.Value);
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdLoaded: ",tpAdInfo.adSourceName,"加载成功");
                    mIsLoaded = true;

                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_load_success","success","","");
                    // Uses the place id stored by the latest showAd call, so a pending show is
                    // finished as soon as the ad arrives.
                    showAd(mPlaceId);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib",NfLogger.typeName(mType)
                            ," onAdLoadFailed: 加载失败，code :", NfLogger.intToString(tpAdError.getErrorCode())
                            , ", msg : ", tpAdError.getErrorMsg());

                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_load_fail","fail","",AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                    OnAdLoadFailed();
                    // After the base class records the failure, TryLoadAd(0) asks it for another
                    // attempt.
                    TryLoadAd(0);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdImpression: ",tpAdInfo.adSourceName,"展示了");
                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_impression",mPlaceId,"","");
                    AdEventHelper.reportAdEvent("nativefeed_show", tpAdInfo);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdClicked: ",tpAdInfo.adSourceName,"被点击了");
                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_clicked",mPlaceId,"","");
                    AdEventHelper.reportAdEvent("nativefeed_tap", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // Balances the addCacheCount made in oneLayerLoaded for the same ad source id.
                    removeCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdClosed: ",NfLogger.safeString(tpAdInfo.adSourceName),"广告关闭");
                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_close",mPlaceId,"","");
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    NfLogger.logError("nf_tp_lib",NfLogger.typeName(mType)
                            ," onAdShowFailed: 展示失败，code :", NfLogger.intToString(tpAdError.getErrorCode())
                            , ", msg : ", tpAdError.getErrorMsg());
                    EventTracker.sendEvent("nf_tp_lib","ad_sdk_imp_fail","fail","",AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                }
            };
            nativeAd.setAdListener(listener);

            // The per-layer listener only logs and keeps the cache count; the bidding and start
            // callbacks are left empty.
            LoadAdEveryLayerListener oneLayerLoadListener = new LoadAdEveryLayerListener() {
                @Override
                public void onAdAllLoaded(boolean loaded) {
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", NfLogger.boolToString(loaded));
                }

                @Override
                public void onAdIsLoading(String unitId) {
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdIsLoading: 广告",unitId);
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void onAdStartLoad(String unitId) {
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // Each layer that loads adds one to the count for its source; closing an ad
                    // from that source removes one.
                    addCacheCount(tpAdInfo.adSourceId);
                    NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," oneLayerLoaded: 广告",tpAdInfo.adSourceName
                            ," 加载成功;mLoadedCount=", NfLogger.intToString(getCacheCount()));
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                }
            };
            nativeAd.setAllAdLoadListener(oneLayerLoadListener);
            // Loading starts as soon as the listeners are attached, so onAdLoaded can fire before
            // any showAd call.
            loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady(int showType, String placeId){
        // Both arguments are ignored; only the load flag counts, and in this class it is cleared
        // only by closeAd.
        return mIsLoaded;
    }
    @Override
    public void loadAd(){
        // nativeAd is null before initAd and after closeAd or onDestroy, and then no request is
        // made.
        if(null != nativeAd){
            NfLogger.log("nf_tp_lib",NfLogger.typeName(mType), " onAdLoaded: 开始加载TPNative");
            nativeAd.loadAd();
        }
    }

    private void showLoadingState(){
        // Reports status 2 for the current place; the toast appears only in debug builds.
        AdEventHelper.reportAdStatusWithReward(2, mType,mPlaceId,null,true);
        if(NfLogger.isDebug()) {
            ToastHelper.show(mActivity,"Ad loading");
        }
    }

    @Override
    public void showAd(String placeId){
        try {
            mPlaceId  = placeId;
            // An empty place id is replaced by the literal "null", so the events below always
            // carry a value.
            if(StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";
            EventTracker.sendEvent("nf_tp_lib","ad_request",mPlaceId,"","");
            // The scene is looked up with the raw placeId argument, not with the substituted
            // mPlaceId.
            String scene = AdSdkManager.getInstance().GetPlaceScene(placeId);
            if(null != nativeAd && !StringUtil.isEmpty(scene))
                nativeAd.entryAdScenario(scene);

            NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," check isReady");
            // Rendering needs both a loaded ad and a container; if either is missing, the loading
            // state is reported instead.
            if (isReady(1, mPlaceId) && null != container) {
                EventTracker.sendEvent("nf_tp_lib","ad_show",mPlaceId,"","");
                // View work is posted to the UI thread, so showAd can be called from any thread.
                mActivity.runOnUiThread(this::showNativeAd);
            } else {
                showLoadingState();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception while requesting a show is also reported as the loading state.
            showLoadingState();
        }
    }
    @Override
    public void closeAd() {
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType),"TPNative closeAd");
        if(null != nativeAd){
            // The SDK object is destroyed and dropped, so later shows report a failure and loadAd
            // does nothing.
            nativeAd.onDestroy();
            nativeAd = null;
            mIsLoaded = false;
        }
        // The status becomes 3 even when there was no SDK object to destroy.
        mAdStatus = 3;
    }
    private void showNativeAd(){
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," 开始展示广告");
        // The SDK inflates the tp_native_ad_list_item layout and places the ad inside container.
        nativeAd.showAd(container,R.layout.tp_native_ad_list_item);
    }
    @Override
    public void onResume(){

    }
    @Override
    public void onPause(){
    }
    @Override
    public void onDestroy(){
        // Unlike closeAd, this leaves mIsLoaded and mAdStatus unchanged.
        if(null != nativeAd){
            nativeAd.onDestroy();
            nativeAd = null;
        }
    }
}
