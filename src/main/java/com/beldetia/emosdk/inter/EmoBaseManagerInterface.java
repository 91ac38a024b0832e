/*
 * Contract for the SDK's backing manager, covering login, balance and withdrawal, sharing, system
 * hooks, ads, payment, event tracing, feature switches and a generic string-keyed call. Several
 * results come back through listener types, either passed straight into a call (the switch
 * queries, getAdRevenue) or registered through the set...Listener methods. EmoSdkManager reaches
 * an implementation through EmoManagerHolder.manager and forwards tracing, the earn switch and log
 * toggling to it.
 */
package com.beldetia.emosdk.inter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.res.Resources;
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
import com.beldetia.emosdk.inter.pay.EmoPayEntity;
import com.beldetia.emosdk.inter.system.EmoBaseContentProviderApi;
import com.beldetia.emosdk.inter.system.EmoSdkActivityApi;

import java.util.List;
import java.util.Map;

public interface EmoBaseManagerInterface {
    /**
     * Backs EmoSdkManager.logIsEnable, which returns false without calling this when no manager is
     * held.
     */
    boolean logIsEnable();

    void setLogEnable(boolean enable);

    // 登录
    void login();

    // 注销
    void logout();

    // 用户余额
    double userMoney();

    // 可以提现
    double userWithDrawMoney();

    // 展示提现
    void showWithdraw();

    /**
     * 展示分享
     */
    void showShareHome();

    /**
     * The id is a plain String that this signature does not constrain; share returns nothing, so
     * any outcome must be reported elsewhere.
     */
    void share(String id);

    boolean nowTaskIsCompleted();

    // 展示客服
    void showCustomerService();

    //*****************  系统  ****************//

    // emo 系统的Resource
    Resources emoResources();

    /**
     * Receives the activity's name, the activity and an existing EmoSdkActivityApi, and returns a
     * value of the same type, so callers should use the returned object rather than assume the
     * argument is the one kept.
     */
    EmoSdkActivityApi activityApi(String actName, Activity act, EmoSdkActivityApi api);

    EmoBaseContentProviderApi providerApi(ContentProvider provider);

    /**
     * Takes a Context as its only input and has no return value, so any failure during setup is
     * not visible from the call.
     */
    void initSdk(Context base);

    //*****************  广告  ****************//

    /**
     * 广告回调
     */
    void setRewardListener(EmoSdkRewardListener rewardListener);

    /**
     * 广告回调
     */
    void setInterListener(EmoSdkInterstitialListener interListener);

    /**
     * 广告回调
     */
    void setActiveAdListener(EmoSdkInteractiveListener activeAdListener);

    /**
     * 广告回调
     */
    void setBannerListener(EmoSdkBannerListener adListener);

    /**
     * Per-placement refresh toggle for banners; loadBanner only returns a View, so adding that
     * view to a layout is the caller's job.
     */
    void setBannerRefresh(String placementId, boolean autoRefresh);

    /**
     * 视频广告是否准备好
     *
     * @param placementId 广告id
     * @return true 准备好，false未准备好
     */
    boolean rewardAdIsReady(String placementId);

    /**
     * 加载视频广告
     *
     * @param placementId 广告id
     */
    void loadRewardAd(String placementId);

    /**
     * 展示视频广告
     *
     * @param placementId 广告id
     */
    void showRewardAd(String placementId);

    /**
     * 插屏广告是否准备好
     *
     * @param placementId 广告id
     * @return true 准备好，false未准备好
     */
    boolean interAdIsReady(String placementId);

    /**
     * 加载插屏广告
     *
     * @param placementId 广告id
     */
    void loadInterAd(String placementId);

    /**
     * 展示插屏广告
     *
     * @param placementId 广告id
     */
    void showInterAd(String placementId);

    /**
     * 主动广告是否准备好
     *
     * @param placementId 广告id
     * @return true 准备好，false未准备好
     */
    boolean activeAdIsReady(String placementId);

    /**
     * 加载主动广告
     *
     * @param placementId 广告id
     */
    void loadActiveAd(String placementId);

    /**
     * 展示主动广告
     *
     * @param placementId 广告id
     */
    void showActiveAd(String placementId);

    /**
     * 加载Banner广告
     *
     * @param placementId 广告id
     */
    View loadBanner(String placementId);

    /**
     * 获取广告收益
     *
     * @param adType 广告类型
     */
    void getAdRevenue(String adType, EmoSdkEarnRebateListener earnRebateListener);

    /**
     * Returns a revenue figure for a channel directly as a double, unlike getAdRevenue, which
     * reports through an EmoSdkEarnRebateListener.
     */
    double getAdRealRevenue(String channel);

    //*****************  支付  ****************//
    void pay(EmoPayEntity emoPayEntity);

    /**
     * pay returns void, so a payment's outcome is not available from the call itself; this
     * registers the EmoSdkPayListener used for payment callbacks.
     */
    void setPayListener(EmoSdkPayListener payListener);

    /**
     * Entries are EmoPayEntity, the same type pay accepts, so a listed good can be passed straight
     * to pay.
     */
    List<EmoPayEntity> getGoods();


    //*****************  回调  ****************//

    void traceEvent(String eventName, Map<String, String> keyValue);

    /**
     * Takes integer values, unlike traceEvent, whose map holds strings.
     */
    void traceEarnTask(Map<String, Integer> keyValue);

    /**
     * Registers the listener for game data; setGameData below pushes data the other way, as a
     * string map.
     */
    void setGameDataListener(EmoSdkGameDataListener gameDataListener);

    void setGameData(Map<String, String> keyValue);

    //*****************  功能开关  ****************//

    /**
     * 分享开关
     */
    void getShareSwitch(EmoSdkSwitchListener switchListener);

    /**
     * 获赚配置是否开关
     */
    void getEarnSwitch(EmoSdkSwitchListener switchListener);

    /**
     * 游戏中心开关
     */
    void getGameCenterSwitch(EmoSdkSwitchListener switchListener);


    //*****************  其他  ****************//

    void setEarnListener(EmoSdkEarnListener earnListener);

    /**
     * Has a matching query, getGameCenterSwitch, that reports through an EmoSdkSwitchListener.
     */
    void showGameCenter();

    //*****************  方法调用  ****************//

    Map<String, String> callOtherFunction(String funName, Map<String, String> paramsMap);

    //*****************  其他  ****************//

    void setLoginListener(EmoSdkLoginListener loginListener);

    /**
     * Registers one more listener alongside the login, earn, pay, ad and game-data listeners
     * above; each setter takes its own listener type.
     */
    void setOtherListener(EmoSdkOtherListener otherListener);

}
