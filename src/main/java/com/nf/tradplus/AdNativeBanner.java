/*
 * Runs a TradPlus TPNativeBanner as a banner slot inside the shared AdInterface lifecycle. initAd
 * hides the banner container, creates the SDK view with auto destroy off, and starts a load.
 * mAdStatus and loadState together steer the flow: loadAd starts a request unless one is already
 * running, showAd attaches the banner view once it has loaded, and closeAd detaches it. A load
 * that finishes while a show is pending (status 1 or 5) is displayed at once, and one that
 * finishes after a close (status 3) stops the SDK refresh. When auto refresh is off, each
 * impression queues a delayed "Load" message through AdSdkManager.
 */
package com.nf.tradplus;

import analytics.EventTracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.ad.AdObject;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;

import adsdk.AdSdkManager;

import util.NfLogger;
import util.StringUtil;

public class AdNativeBanner extends AdInterface {
    ViewGroup container;
    TPNativeBanner nativeBanner;
    /**
     * The states used here are 0 while a request is running and 2 once it failed, completed or was
     * shown.
     */
    private int loadState = 2;//0是正在加载 2是完成

    public AdNativeBanner(Activity activity, NFParamAd paramAd, int type){
        super(activity,paramAd,type);
    }
    @Override
    public void initAd(){
        // Same init guard as the other ad types; it is reset when there is no activity, so a later
        // call can retry.
        if(mIsInit)return;
        mIsInit = true;
        if(null == mActivity){
            mIsInit = false;
            return;
        }
        container = mActivity.findViewById(R.id.ad_native_banner);
        // The container stays hidden until addBannerView shows it.
        if(null != container) container.setVisibility(View.GONE);

        BannerAdListener listener = new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdLoaded: ",tpAdInfo.adSourceName,"加载成功");
                mIsLoaded = true;
                // Clearing mIsLoading lets scheduleRefresh queue the next reload after this ad's
                // impression.
                mIsLoading = false;
                EventTracker.sendEvent("nf_tp_lib","ad_sdk_load_success","success","","");
                AdEventHelper.reportAdStatus(10, mType,mPlaceId,tpAdInfo);
                // Status 1 means a show was asked for before the ad was ready, and 5 means a
                // reload started after a show; showAd("") keeps the stored mPlaceId.
                if(mAdStatus == 1 || mAdStatus == 5) {
                    showAd("");
                } else if(mAdStatus == 3){
                    // Status 3 means closeAd ran, so SDK refresh is stopped for the hidden slot;
                    // getMgr can return null and is checked.
                    if(null != nativeBanner && null != nativeBanner.getMgr()) {
                        nativeBanner.getMgr().stopRefreshAd();
                    }
                }
            }
            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                NfLogger.logError("nf_tp_lib",NfLogger.typeName(mType)
                        ," onAdLoadFailed: 加载失败，code :", NfLogger.intToString(tpAdError.getErrorCode())
                        , ", msg : ", tpAdError.getErrorMsg());
                EventTracker.sendEvent("nf_tp_lib","ad_sdk_load_fail","fail","",AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                OnAdLoadFailed();
                // Resetting to 2 makes the next loadAd send a real request instead of treating one
                // as still running.
                loadState = 2;
                TryLoadAd(0);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdImpression: ",tpAdInfo.adSourceName,"展示了");
                EventTracker.sendEvent("nf_tp_lib","ad_sdk_impression",mPlaceId,"","");
                AdEventHelper.reportAdEvent("nativefeed_show", tpAdInfo);
                AdEventHelper.reportAdStatus(18, mType,mPlaceId,tpAdInfo);
                // Each impression may queue the next reload; see scheduleRefresh.
                scheduleRefresh();
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdClicked: ",tpAdInfo.adSourceName,"被点击了");
                EventTracker.sendEvent("nf_tp_lib","ad_sdk_clicked",mPlaceId,"","");
                AdEventHelper.reportAdEvent("nativefeed_tap", tpAdInfo);
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onAdClosed: ",tpAdInfo.adSourceName,"广告关闭");
                EventTracker.sendEvent("nf_tp_lib","ad_sdk_close",mPlaceId,"","");
            }
        };
        nativeBanner = new TPNativeBanner(mActivity);
        nativeBanner.setAdListener(listener);
        // With auto destroy off, the view is destroyed explicitly in onDestroy.
        nativeBanner.setAutoDestroy(false);
        loadAd();
    }
    @Override
    public boolean isReady(int showType, String placeId){
        return mIsLoaded;
    }
    @Override
    public void loadAd(){
        // Trace: with loadState 0 and a banner present, only a refresh is queued and the method
        // returns; with loadState 2, a new request follows.
        if(loadState != 4) {
            if(null != nativeBanner && loadState != 2) {
                NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," loadAd: 不用重新加载");
                scheduleRefresh();
                return;
            }
            NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," loadAd:"+loadState);
        }
        // Without an activity or container, no request is made and loadState keeps its value.
        if(null != mActivity && null != container) {
            loadState = 0;
            // A banner already shown (status 2) becomes 5, so onAdLoaded for this reload shows it
            // again.
            if(mAdStatus == 2){
                mAdStatus = 5;
            }
            EventTracker.sendEvent("nf_tp_lib","ad_load","load","","");

            mActivity.runOnUiThread(this::loadBannerAd);
        }
    }
    private void loadBannerAd(){
        if(null != nativeBanner){
            NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," 开始 loadAd: "+mParamAd.Value);
            // The unit id from mParamAd.Value is passed on every load, not at construction.
            nativeBanner.loadAd(mParamAd.Value);
        }
    }

    private void removeBannerView(){
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," closeAd removeView");
        // Runs on the UI thread, posted from closeAd; the container is hidden after the view is
        // detached.
        container.removeView(nativeBanner);
        container.setVisibility(View.GONE);
    }
    @Override
    public void showAd(String placeId){
        // Status 2 means the banner is already showing, so repeated calls are ignored.
        if(2 == mAdStatus)return;
        // An empty id keeps the previous mPlaceId, which is how onAdLoaded reuses it through
        // showAd("").
        if(!placeId.isEmpty())
            mPlaceId = placeId;
        if(StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";
        EventTracker.sendEvent("nf_tp_lib","ad_request",mPlaceId,"","");
        // Status 1 marks a pending show; if the ad is not ready yet, onAdLoaded calls showAd
        // again.
        mAdStatus = 1;
        String scene = AdSdkManager.getInstance().GetPlaceScene(mPlaceId);
        if(null != nativeBanner && !StringUtil.isEmpty(scene))
            nativeBanner.entryAdScenario(scene);
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," check isReady");
        if (isReady(1, mPlaceId)) {
            // Marks the slot as shown and sets loadState to 2, so the next loadAd fetches a fresh
            // ad.
            mAdStatus = 2;
            loadState = 2;
            if(null != mActivity && null != nativeBanner && null != container) {
                EventTracker.sendEvent("nf_tp_lib","ad_show",mPlaceId,"","");
                mActivity.runOnUiThread(this::addBannerView);
            }
            // Status 8 is reported even when the view could not be attached.
            AdEventHelper.reportAdStatusWithReward(8,mType,mPlaceId,null,false);
        }
    }

    private void addBannerView(){
        container.setVisibility(View.VISIBLE);
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," showAd addView");
        try {
            // The view is removed first because Android rejects adding a child that still has a
            // parent; any remaining error is logged.
            container.removeView(nativeBanner);
            container.addView(nativeBanner);
        }catch (Exception e){
            NfLogger.logError("nf_tp_lib", e.getMessage());
        }
    }
    //未开启自动刷新时，按配置的刷新时间（默认3分钟）延时重新加载
    private void scheduleRefresh() {
        // mIsLoading is set here and cleared in onAdLoaded, so only one delayed reload is queued
        // at a time.
        if (mIsLoading) {
            return;
        }
        if (!nativeBanner.isOpenAutoRefresh()) {
            AdObject adObject = AdSdkManager.getInstance().GetAdObjectByIdx(mType,mIdx);
            mIsLoading = true;
            // The default is 180000 ms; RefreshTime is in seconds, so 60 gives 60000 ms, and 0
            // keeps the default.
            int loadTime = 3*60*1000;
            if(adObject != null && adObject.mAdConfigData != null && adObject.mAdConfigData.RefreshTime != 0) {
                loadTime = adObject.mAdConfigData.RefreshTime * 1000;
            }
            // Queues a "Load" message for this slot's key and type, to be delivered after loadTime
            // milliseconds.
            AdSdkManager.getInstance().SendMessageDelayed(mMapKey, "Load", mType, loadTime);
        }
    }
    @Override
    public void onResume(){
    }
    @Override
    public void onPause(){
    }
    @Override
    public void onDestroy(){
        // The view is detached from container and from any other parent before the SDK object is
        // destroyed.
        if(null != nativeBanner){
            if(null != container) container.setVisibility(View.GONE);
            NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," onDestroy");
            if(null != container) {
                container.removeView(nativeBanner);
            }
            if(null != nativeBanner.getParent()) {
                ((ViewGroup)nativeBanner.getParent()).removeView(nativeBanner);
            }
            container = null;
            nativeBanner.onDestroy();
            nativeBanner = null;
        }
    }
    @Override
    public void closeAd() {
        NfLogger.log("nf_tp_lib",NfLogger.typeName(mType)," closeAd");
        // Only status 2 or 5 has the banner attached, so only then is the view removed and the
        // close events sent.
        if(mAdStatus== 2 || mAdStatus== 5) {
            if(null != mActivity && null != nativeBanner && null != container) {
                mActivity.runOnUiThread(this::removeBannerView);
            }
            EventTracker.sendEvent("nf_tp_lib","ad_close",mPlaceId,"","");
            AdEventHelper.reportAdStatusWithReward(15,mType,mPlaceId,null,false);
        }
        // Status 3 is set in every case, so a later onAdLoaded stops the refresh, and showAd is no
        // longer blocked by status 2.
        mAdStatus = 3;
    }
}
