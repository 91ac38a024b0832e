/*
 * Loads and shows a TradPlus interstitial. initAd builds the TPInterstitial from mParamAd.Value,
 * attaches a show listener, starts loading, and then attaches an every-layer listener. That
 * listener's oneLayerLoaded raises a per-source cache count, which onAdClosed and onAdVideoError
 * lower. isReady combines the status, checkNewUser, checkCd and the registry's ad-showing flag
 * with either the SDK's own readiness or that cache count. showAd sets mAdStatus to 2 and shows
 * the ad on the UI thread, or reports a failure. Both closing and a video error send a status
 * message to the SDK manager and call updateCd.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import analytics.EventTracker;

import core.ModuleRegistry;

import adsdk.AdSdkManager;

import util.ToastHelper;
import util.NfLogger;
import util.ResourceText;
import util.StringUtil;

public class AdInterstitial extends AdInterface {

	public AdInterstitial(Activity activity, NFParamAd paramAd, int type) {
		super(activity, paramAd, type);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		if (null != interstitialAd) {
			interstitialAd.onDestroy();
			interstitialAd = null;
		}
	}

	private TPInterstitial interstitialAd;
	@Override
	public void initAd() {
		if (mIsInit) return;
		mIsInit = true;

		// mIsInit is reset when there is no activity, so a later initAd can retry.
		if (null == mActivity) {
			mIsInit = false;
			return;
		}
		// The unit value is fixed when this object is built; a later change to mParamAd.Value does
		// not reach it.
		interstitialAd = new TPInterstitial(mActivity, mParamAd.Value);

		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: ");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
			}

			@Override
			public void onAdFailed(TPAdError tpAdError) {
				NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdFailed: ");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
			}

			@Override
			public void onAdImpression(TPAdInfo tpAdInfo) {
				OnSdkImpression();
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression: 广告", tpAdInfo.adSourceName, "展示");
				// The eCPM arrives as a string and is added to the running revenue total on
				// each impression. A value that does not parse is only logged.
				AdEventHelper.addEcpm(tpAdInfo.ecpm);
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
				AdEventHelper.reportAdStatusWithReward(18, mType, mPlaceId, tpAdInfo, false);
			}

			@Override
			public void onAdClicked(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked: 广告", tpAdInfo.adSourceName, "被点击");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
				AdEventHelper.reportAdEvent("interstitial_tap", tpAdInfo);
			}

			@Override
			public void onAdClosed(TPAdInfo tpAdInfo) {
				// Each close lowers the count for the same adSourceId that oneLayerLoaded raised,
				// so the non-SDK path in isReady counts only ads not yet consumed.
				removeCacheCount(tpAdInfo.adSourceId);
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed: 广告", tpAdInfo.adSourceName, "被关闭;mLoadedCount=", NfLogger.intToString(getCacheCount()));
				AdEventHelper.reportAdEvent("interstitial_show", tpAdInfo);
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
				AdEventHelper.reportAdStatusWithReward(15, mType, mPlaceId, tpAdInfo, true);

				// The status message goes out 2000 ms after a close, but with no delay after a
				// video error.
				AdSdkManager.getInstance().SendMessageDelayed(mMapKey, "Status", mType, 2000L);
				updateCd();
				OnSdkClose();
			}

			@Override
			public void onAdVideoStart(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), "onAdVideoStart", tpAdInfo.adSourceName);
			}

			@Override
			public void onAdVideoEnd(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), "onAdVideoEnd", tpAdInfo.adSourceName);
			}

			@Override
			public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
				// A video error is treated as a failed show: the failure hook runs, the cache
				// count drops, and handleShowFailure reports status 2 with its last argument true.
				OnSdkImpressionFailed();
				removeCacheCount(tpAdInfo.adSourceId);
				NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdVideoError: ", NfLogger.intToString(tpAdError.getErrorCode()),
						",ErrorMsg", tpAdError.getErrorMsg(), ";mLoadedCount=", NfLogger.intToString(getCacheCount()));
				handleShowFailure();
				AdSdkManager.getInstance().SendMessageDelayed(mMapKey, "Status", mType, 0);
				updateCd();
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_imp_fail", mPlaceId, "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
			}
		});

		loadAd();

		// This listener is set after loadAd has started, so the cache count comes only from layer
		// results reported once it is attached.
		interstitialAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {

			@Override
			public void onAdStartLoad(String unitId) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdStartLoad", unitId);
			}

			@Override
			public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoadStart");
			}

			@Override
			public void oneLayerLoaded(TPAdInfo tpAdInfo) { // 某层级广告加载成功
				// This source id matches the one that onAdClosed and onAdVideoError pass to
				// removeCacheCount.
				addCacheCount(tpAdInfo.adSourceId);
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoaded: 广告", tpAdInfo.adSourceName, " 加载成功;mLoadedCount=", NfLogger.intToString(getCacheCount()));
			}

			@Override
			public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " oneLayerLoadFailed:  广告", tpAdInfo.adSourceName, " 加载失败，code :: ",
						NfLogger.intToString(tpAdError.getErrorCode()), " , Msg :: ", tpAdError.getErrorMsg());
			}

			@Override
			public void onBiddingStart(TPAdInfo tpAdInfo) {

			}

			@Override
			public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpBidError) {

			}

			@Override
			public void onAdIsLoading(String unitId) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdIsLoading ", unitId);
			}

			@Override
			public void onAdAllLoaded(boolean loaded) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：", NfLogger.boolToString(loaded));
			}

		});

	}

	@Override
	public boolean isReady(int showType, String placeId) {
		// The ad is refused while a show is in progress, when checkNewUser is true or checkCd is
		// false, when no ad object exists, when mAdStatus is anything but 0, or when the registry
		// reports another ad showing.
		if (mAdStatus == 2 || checkNewUser() || !checkCd() || null == interstitialAd
				|| mAdStatus != 0 || ModuleRegistry.getInstance().isAdShowing()) return false;

		// showType 1 asks the SDK directly. Any other value sends an ad_check event and relies on
		// the local cache count instead.
		if (showType == 1){
			return interstitialAd.isReady();
		}else {
			EventTracker.sendEvent("nf_tp_lib", "ad_check", mPlaceId, "", "");
			return getCacheCount() > 0;
		}
	}

	private void showInterstitial(String scene){
		// Receives the scene that showAd looked up, which can be empty.
		interstitialAd.showAd(mActivity, scene);
	}
	private void handleShowFailure(){
		AdEventHelper.reportAdStatusWithReward(2, mType, mPlaceId, null, true);
		// The toast appears only when debug logging is on; the status report is sent in every
		// case.
		if (NfLogger.isDebug()) ToastHelper.show(mActivity, ResourceText.getString(R.string.lib_tp_ad_failed));
	}

	@Override
	public void showAd(String placeId) {
		// placeId must not be null. An empty value keeps the previous mPlaceId, and an empty
		// result becomes the literal "null".
		if (!placeId.isEmpty()) mPlaceId = placeId;
		if (StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";
		try {
			if (mAdStatus == 2) { // 正在展示广告时直接回调展示失败
				handleShowFailure();
				return;
			}

			EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");

			// The scene lookup uses the raw placeId argument, not the defaulted mPlaceId.
			String scene = AdSdkManager.getInstance().GetPlaceScene(placeId);
			if (null != interstitialAd && !StringUtil.isEmpty(scene)) {
				interstitialAd.entryAdScenario(scene);
			}

			// Only the SDK readiness path (showType 1) is used here. mAdStatus becomes 2 before
			// the show is posted, so a second showAd in the meantime fails at the status check
			// above.
			if (null != mActivity && isReady(1, mPlaceId)) {
				if (NfLogger.isDebug()) ToastHelper.show(mActivity, ResourceText.getString(R.string.lib_tp_ad_show));
				mAdStatus = 2;
				EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
				OnAdShowing();
				mActivity.runOnUiThread(() -> showInterstitial(scene));

			} else {
				// 展示失败
				handleShowFailure();
			}
		}catch (Exception e){
			// Any exception raised while handling the request is logged, pushed as a notification,
			// and turned into a failure report, so a status is still sent.
			NfLogger.warn("nf_tp_lib", e.getMessage());
			NFNotification.Push("postCatchedException", "customize", e.getMessage());
			handleShowFailure();
		}
	}

	@Override
	public void loadAd() {

		// Does nothing until initAd has created the interstitial.
		if (null != interstitialAd) {
			interstitialAd.loadAd();
		}
	}
}
