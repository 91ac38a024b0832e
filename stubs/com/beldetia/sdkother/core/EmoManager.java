// Stand-in for the Emo sign-in / pay / earn service (not the real service): it holds the log
// switch, logs the events it is given, answers every switch "off", and no payment is ever made.
package com.beldetia.sdkother.core;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.beldetia.emosdk.EmoSdkBannerListener;
import com.beldetia.emosdk.EmoSdkEarnListener;
import com.beldetia.emosdk.EmoSdkEarnRebateListener;
import com.beldetia.emosdk.EmoSdkGameDataListener;
import com.beldetia.emosdk.EmoSdkInteractiveListener;
import com.beldetia.emosdk.EmoSdkInterstitialListener;
import com.beldetia.emosdk.EmoSdkLoginListener;
import com.beldetia.emosdk.EmoSdkOtherListener;
import com.beldetia.emosdk.EmoSdkPayListener;
import com.beldetia.emosdk.EmoSdkRewardListener;
import com.beldetia.emosdk.EmoSdkSwitchListener;
import com.beldetia.emosdk.inter.EmoBaseManagerInterface;
import com.beldetia.emosdk.inter.pay.EmoPayEntity;
import com.beldetia.emosdk.inter.system.EmoBaseContentProviderApi;
import com.beldetia.emosdk.inter.system.EmoSdkActivityApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoManager implements EmoBaseManagerInterface {
    private static final String TAG = "EmoManager";
    private boolean logEnable = false;

    @Override public boolean logIsEnable() { return logEnable; }
    @Override public void setLogEnable(boolean enable) { logEnable = enable; }
    @Override public void traceEvent(String eventName, Map<String, String> keyValue) { Log.i(TAG, "traceEvent " + eventName + " " + keyValue); }
    @Override public void getEarnSwitch(EmoSdkSwitchListener switchListener) { switchListener.onSwitch(false); }
    @Override public void getShareSwitch(EmoSdkSwitchListener switchListener) { switchListener.onSwitch(false); }
    @Override public void getGameCenterSwitch(EmoSdkSwitchListener switchListener) { switchListener.onSwitch(false); }
    @Override public void pay(EmoPayEntity emoPayEntity) {}
    @Override public List<EmoPayEntity> getGoods() { return Collections.emptyList(); }
    @Override public void login() {}
    @Override public void logout() {}
    @Override public double userMoney() { return 0; }
    @Override public double userWithDrawMoney() { return 0; }
    @Override public void showWithdraw() {}
    @Override public void showShareHome() {}
    @Override public void share(String id) {}
    @Override public boolean nowTaskIsCompleted() { return false; }
    @Override public void showCustomerService() {}
    @Override public Resources emoResources() { return null; }
    @Override public EmoSdkActivityApi activityApi(String actName, Activity act, EmoSdkActivityApi api) { return api; }
    @Override public EmoBaseContentProviderApi providerApi(ContentProvider provider) { return null; }
    @Override public void initSdk(Context base) {}
    @Override public void setRewardListener(EmoSdkRewardListener rewardListener) {}
    @Override public void setInterListener(EmoSdkInterstitialListener interListener) {}
    @Override public void setActiveAdListener(EmoSdkInteractiveListener activeAdListener) {}
    @Override public void setBannerListener(EmoSdkBannerListener adListener) {}
    @Override public void setBannerRefresh(String placementId, boolean autoRefresh) {}
    @Override public boolean rewardAdIsReady(String placementId) { return false; }
    @Override public void loadRewardAd(String placementId) {}
    @Override public void showRewardAd(String placementId) {}
    @Override public boolean interAdIsReady(String placementId) { return false; }
    @Override public void loadInterAd(String placementId) {}
    @Override public void showInterAd(String placementId) {}
    @Override public boolean activeAdIsReady(String placementId) { return false; }
    @Override public void loadActiveAd(String placementId) {}
    @Override public void showActiveAd(String placementId) {}
    @Override public View loadBanner(String placementId) { return null; }
    @Override public void getAdRevenue(String adType, EmoSdkEarnRebateListener earnRebateListener) {}
    @Override public double getAdRealRevenue(String channel) { return 0; }
    @Override public void setPayListener(EmoSdkPayListener payListener) {}
    @Override public void traceEarnTask(Map<String, Integer> keyValue) {}
    @Override public void setGameDataListener(EmoSdkGameDataListener gameDataListener) {}
    @Override public void setGameData(Map<String, String> keyValue) {}
    @Override public void setEarnListener(EmoSdkEarnListener earnListener) {}
    @Override public void showGameCenter() {}
    @Override public Map<String, String> callOtherFunction(String funName, Map<String, String> paramsMap) { return new HashMap<>(); }
    @Override public void setLoginListener(EmoSdkLoginListener loginListener) {}
    @Override public void setOtherListener(EmoSdkOtherListener otherListener) {}
}
