/*
 * Shows a TradPlus banner inside one of four container views, chosen by screen orientation and by
 * mType values 2 and 1. initAd creates the TPBanner, attaches a listener that marks the ad loaded
 * and reports analytics events, picks the container, and then starts loading. showAd sets
 * mAdStatus to 1. Once the ad is loaded it sets the status to 2 and attaches the banner on the UI
 * thread. When a load completes while the status is still 1, the load callback calls showAd again.
 * closeAd detaches a shown banner and sets the status to 3.
 */
package com.nf.tradplus;

import analytics.EventTracker;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

import adsdk.AdSdkManager;

import util.NfLogger;
import util.StringUtil;

public class AdBanner extends AdInterface {


	public AdBanner(Activity activity, NFParamAd paramAd, int type) {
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
		// The container is hidden and dropped before the banner is destroyed; with auto-destroy
		// off, this is where the banner gets released.
		if (bannerContainer != null) {
			bannerContainer.setVisibility(View.GONE);
			bannerContainer = null;
		}

		if (bannerView != null) {
			bannerView.onDestroy();
			bannerView = null;
		}
	}

	ViewGroup bannerContainer;
	TPBanner bannerView;

	@Override
	public void initAd() {
		// mIsInit blocks repeated setup, and it is reset when there is no activity so that a later
		// call can retry.
		if (mIsInit) return;
		mIsInit = true;

		if (null == mActivity) {
			mIsInit = false;
			return;
		}
		bannerView = new TPBanner(mActivity);
		// Auto-destroy is off so the banner survives being detached, which hideBanner and
		// showBanner depend on when they remove it and add it again.
		bannerView.setAutoDestroy(false);
		bannerView.setAdListener(new BannerAdListener() {
			@Override
			public void onAdLoaded(TPAdInfo tpAdInfo) {
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", "success", "", "");
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded: ", tpAdInfo.adSourceName, "加载成功");
				mIsLoaded = true;
				AdEventHelper.reportAdStatus(10, mType, mPlaceId, tpAdInfo);
				// a show was requested before the ad finished loading
				if (mAdStatus == 1) {
					showAd("");
				}
			}

			@Override
			public void onAdClicked(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked: ", tpAdInfo.adSourceName, "被点击了");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId, "", "");
				AdEventHelper.reportAdEvent("banner_tap", tpAdInfo);
			}

			@Override
			public void onAdImpression(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression: ", tpAdInfo.adSourceName, "展示了");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId, "", "");
				AdEventHelper.reportAdEvent("banner_show", tpAdInfo);
				AdEventHelper.reportAdStatus(18, mType, mPlaceId, tpAdInfo);
			}

			@Override
			public void onAdClosed(TPAdInfo tpAdInfo) {
				NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed: ", tpAdInfo.adSourceName, "广告关闭");
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId, "", "");
			}

			@Override
			public void onAdLoadFailed(TPAdError tpAdError) {
				// 加载失败
				NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdLoadFailed: 加载失败，code :", NfLogger.intToString(tpAdError.getErrorCode()), ", msg : ", tpAdError.getErrorMsg());
				EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", "fail", "", AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
			}
		});

		// Any other orientation, or an mType other than 1 or 2, leaves bannerContainer null;
		// showAd and closeAd then skip the view work but still send their events.
		int orientation = mActivity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//如果是横屏
			if (mType == 2) {
				bannerContainer = mActivity.findViewById(com.nf.common.lib.R.id.ad_banner_landscape);
			} else if (mType == 1) {
				bannerContainer = mActivity.findViewById(com.nf.common.lib.R.id.ad_banner_landscape_top);
			}

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mType == 2) {
				bannerContainer = mActivity.findViewById(com.nf.common.lib.R.id.banner_ad_container);
			} else if (mType == 1) {
				bannerContainer = mActivity.findViewById(com.nf.common.lib.R.id.banner_ad_container_top);
			}
		}

		loadAd();

	}

	@Override
	public boolean isReady(int showType, String placeId) {
		// Both arguments are ignored: readiness is only whether a load has succeeded, and nothing
		// in this class clears that flag after a show.
		return mIsLoaded;
	}


	private void showBanner() {
		bannerContainer.setVisibility(View.VISIBLE);
		// Removing the banner first keeps addView from receiving a child that already has this
		// parent, which ViewGroup rejects, so a repeated show does not throw.
		bannerContainer.removeView(bannerView);
		bannerContainer.addView(bannerView);
	}

	/** Method to hide Banner (you still hold the Banner, but make it not visible) */
	private void hideBanner() {
		bannerContainer.removeView(bannerView);
		bannerContainer.setVisibility(View.GONE);
	}

	@Override
	public void showAd(String placeId) {

		mAdStatus = 1;
		// placeId must not be null. An empty value keeps the previous mPlaceId, and an empty
		// result becomes the literal "null" used in events.
		if (!placeId.isEmpty()) mPlaceId = placeId;
		if (StringUtil.isEmpty(mPlaceId)) mPlaceId = "null";

		EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId, "", "");
		// When the ad is not loaded yet, the status stays 1 and onAdLoaded repeats this call with
		// an empty placeId, which keeps the stored one.
		if (isReady(1, mPlaceId)) {
			mAdStatus = 2;

			String scene = AdSdkManager.getInstance().GetPlaceScene(mPlaceId);
			if (null != bannerView && !StringUtil.isEmpty(scene)) {
				bannerView.entryAdScenario(scene);
			}

			if (null != mActivity && null != bannerContainer && null != bannerView){
				EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId, "", "");
				// The view changes are posted to the UI thread because Android views may only be
				// changed there.
				mActivity.runOnUiThread(this::showBanner);
			}

			AdEventHelper.reportAdStatus(8, mType, mPlaceId, null);
		}
	}

	@Override
	public void closeAd() {
		// Only a banner that was actually shown (status 2) is hidden and reported. Every close
		// sets status 3, which also stops a pending load from showing the banner automatically.
		if (mAdStatus == 2) {
			if (null != mActivity && null != bannerContainer && null != bannerView){
				mActivity.runOnUiThread(this::hideBanner);
			}
			EventTracker.sendEvent("nf_tp_lib", "ad_close", mPlaceId, "", "");
			AdEventHelper.reportAdStatus(15, mType, mPlaceId, null);
		}
		mAdStatus = 3;
	}

	@Override
	public void loadAd() {
		if (null != bannerView) {
			// Does nothing until initAd has created bannerView; it loads using mParamAd.Value.
			bannerView.loadAd(mParamAd.Value);
		}
	}
}
