/*
 * Shows a TradPlus splash ad inside a container view that this class inflates and adds over the
 * activity's content. initAd queues the container setup on the UI thread, creates the TPSplash
 * with an orientation parameter, attaches the listener and starts the first load; loading and
 * showing both run on the UI thread. mIsLoaded, cleared by each loadAd, gates showAd, and after a
 * close or a failed load the listener calls TryLoadAd(0). The container is hidden except while an
 * ad is being shown.
 */
package com.nf.tradplus;

import analytics.EventTracker;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdSdkManager;

import util.OrientationHelper;
import util.NfLogger;

public class AdSplash extends AdInterface {

    /**
     * Null before initAd and after onDestroy; loadSplashAd and showSplashAd check it before use.
     */
    TPSplash splashAd;
    /**
     * Found by id after inflation, hidden until showSplashAd makes it visible, and hidden again on
     * close and destroy.
     */
    ViewGroup splashContainer;

    public AdSplash(Activity activity, NFParamAd paramAd, int adType) {
        super(activity, paramAd, adType);
        // A fixed placement name until showAd replaces it with the one it receives.
        mPlaceId = "Splash";
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The inflated view is added at wrap-content size, centered horizontally; an exception is
     * printed and leaves splashContainer as it was.
     */
    private void addSplashView() {
        try {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            View splashView = LayoutInflater.from(mActivity).inflate(R.layout.tp_splash, null);
            if (splashView == null) {
                return;
            }
            mActivity.addContentView(splashView, frameLayoutParams);
            splashContainer = mActivity.findViewById(R.id.splash_container);
            splashContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSplashAd() {
        try {
            if (splashAd != null) {
                EventTracker.sendEvent("nf_tp_lib", "ad_load", mPlaceId,"","");
                // The SDK receives the container at load time; initAd queues addSplashView on the
                // UI thread before loadAd queues this, so the container lookup has already run.
                splashAd.loadAd(splashContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        try {
            // Shows only when the SDK also reports ready; otherwise nothing is shown and no status
            // is reported.
            if (splashAd != null && splashAd.isReady()) {
                EventTracker.sendEvent("nf_tp_lib", "ad_show", mPlaceId,"","");
                splashContainer.setVisibility(View.VISIBLE);
                splashAd.showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
        mActivity.runOnUiThread(this::addSplashView);
        try {
            splashAd = new TPSplash(mActivity, mParamAd.Value);
            //左滑右滑设置
            Map<String, Object> localParams = new HashMap<>();
            // Admob_Direction is 1 in portrait and 2 otherwise, passed to the SDK through its
            // custom params.
            if (OrientationHelper.isPortrait()) {
                localParams.put("Admob_Direction", 1);
            } else {
                localParams.put("Admob_Direction", 2);
            }
            splashAd.setCustomParams(localParams);
            splashAd.setAdListener(new SplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdLoaded ");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_success", mPlaceId,"","");
                    AdEventHelper.reportAdEvent("splash_loaded", tpAdInfo);
                    OnAdLoaded();
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NfLogger.logError("nf_tp_lib", NfLogger.typeName(mType), " onAdFailed: ",
                            NfLogger.intToString(tpAdError.getErrorCode()), " msg ： ",
                            tpAdError.getErrorMsg());
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_load_fail", mPlaceId,"",
                            AdSdkManager.getInstance().getErrorName(tpAdError.getErrorCode()));
                    OnAdLoadFailed();
                    // TryLoadAd(0) follows OnAdLoadFailed, the same call made after a close.
                    TryLoadAd(0);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdImpression");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_impression", mPlaceId,"","");
                    AdEventHelper.reportAdEvent("splash_show", tpAdInfo);
                    // Status 18 makes AdEventHelper derive revenue from the eCPM and send the
                    // revenue events; here they go out before OnSdkImpression, the reverse of the
                    // rewarded order.
                    AdEventHelper.reportAdStatusWithReward(18,
                            mType, mPlaceId, tpAdInfo, false);
                    OnSdkImpression();
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClicked");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_clicked", mPlaceId,"","");
                    AdEventHelper.reportAdEvent("splash_tap", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdClosed");
                    EventTracker.sendEvent("nf_tp_lib", "ad_sdk_close", mPlaceId,"","");
                    OnSdkClose();
                    TryLoadAd(0);
                    // The container is hidden after the reload request, and status 15 goes out
                    // last with the SDK data attached.
                    splashContainer.setVisibility(View.GONE);
                    AdEventHelper.reportAdStatusWithReward(15,
                            mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }
            });
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReady(int showType, String placeId) {
        if (splashAd != null) {
            // showType 1 asks the SDK. Other values return the mIsLoaded flag, which loadAd
            // clears.
            if (showType == 1) {
                return splashAd.isReady();
            } else
                return mIsLoaded;
        }
        return false;
    }


    @Override
    public void showAd(String placeId) {
        // Unlike the rewarded ad, this checks mIsLoaded rather than the SDK, keeps an empty
        // placeId as given, and on a not-loaded call only logs, reporting no failure status.
        mPlaceId = placeId;
        if (mActivity != null) {
            EventTracker.sendEvent("nf_tp_lib", "ad_request", mPlaceId,"","");
            if (mIsLoaded) {
                OnAdShowing();
                mActivity.runOnUiThread(this::showSplashAd);
            } else {
                NfLogger.log("nf_tp_lib", NfLogger.typeName(mType), " onAdFailed: 还没加载成功");
            }
        }
    }


    @Override
    public void loadAd() {
        // Clearing the flag first makes showAd refuse until it is set again; with no activity it
        // stays cleared and nothing loads.
        mIsLoaded = false;
        if (mActivity != null) {
            mActivity.runOnUiThread(this::loadSplashAd);
        }
    }

    @Override
    public void onDestroy() {
        // The container is hidden but stays in the activity's view tree; only the field is
        // dropped.
        if (splashContainer != null) {
            splashContainer.setVisibility(View.GONE);
            splashContainer = null;
        }
        if (splashAd != null) {
            splashAd.onDestroy();
            splashAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return isReady(1, "");
    }
}
