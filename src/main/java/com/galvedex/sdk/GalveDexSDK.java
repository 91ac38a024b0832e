/*
 * Static entry point for an interactive ad SDK. init stores the preload key on a background
 * thread, resolves a device id and hands both to WebUtils. Callers then load, show, hide and open
 * placements through PlacementManager and two web view activities. All state sits in static fields
 * shared by every caller. The listener must be set before init. The ad-opening, placement and
 * entrance methods throw an Error unless SDKInit is true, and in this class only setSDKInit
 * changes that flag.
 */
package com.galvedex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import placement.PlacementManager;
import placement.PlacementReporter;

import com.galvedex.sdk.activity.GalveDexPreLoadWebViewActivity;
import com.galvedex.sdk.activity.GalveDexWebViewActivity;
import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import core.ContextProvider;
import core.WebUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import util.StringUtil;

@Keep
public class GalveDexSDK {
    /**
     * Gates the placement and ad-opening methods. Nothing in this class sets it except setSDKInit.
     */
    private static boolean SDKInit = false;
    /**
     * Handed to WebUtils.init; this class itself never reads it or adds to it.
     */
    private static final Set<String> LOADED_PLACEMENT = new HashSet<>();
    private static GalveDexSDKListener listener;
    private static String GAID;
    /**
     * Captured lazily by initStartActivity only while it is still null. Later calls keep this
     * first activity even after another activity becomes current.
     */
    private static Activity startActivity;
    /**
     * Placement key whose page may already be loaded in the shared preload web view.
     * openInteractiveAdsWithoutReport compares it with the requested placement.
     */
    private static String preloadSk;
    /**
     * Last placement id recorded by the open methods or by setCurrentPlacement.
     */
    private static String currentPlacement;

    private GalveDexSDK() {}

    private static void initStartActivity() {
        if(startActivity == null) {
            startActivity = ContextProvider.getCurrentActivity();
        }
    }

    public static Activity getStartActivity() {
        initStartActivity();
        return startActivity;
    }

    public static GalveDexSDKListener getListener() {
        return listener;
    }

    public static void setListener(GalveDexSDKListener listener) {
        GalveDexSDK.listener = listener;
    }

    public static String getCurrentPlacement() {
        return currentPlacement;
    }
    public static void setCurrentPlacement(String currentPlacement) {
        GalveDexSDK.currentPlacement = currentPlacement;
    }

    public static void setSDKInit(boolean SDKInit) {
        GalveDexSDK.SDKInit = SDKInit;
    }

    public static void setGAID(String GAID) {
        GalveDexSDK.GAID = GAID;
    }
    public static String getGAID() {
        return GAID;
    }

    public static boolean isSDKInit() {
        return SDKInit;
    }

    /**
     * Format template filled with the placement key and then the device id.
     * GalveDexPreLoadWebViewActivity.finish builds the same URL from its own literal, so the two
     * must stay in step.
     */
    public static String getPreloadPlacementUrl() {
        return "https://ads.example/scene?sk=%s&lzdid=%s&preload=1";
    }

    /**
     * Opens an ad without sending a click report. It reuses the preloaded view only when the
     * placement equals preloadSk and preloadWebView exists; otherwise it starts a fresh page
     * activity. For example, with preloadSk "p1" and a live preloadWebView, "p1" takes the preload
     * path and "p2" gets a newly formatted URL.
     */
    public static void openInteractiveAdsWithoutReport( String placementId, int mode, int times ) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        currentPlacement = placementId;
        if(StringUtil.isNotEmpty(preloadSk) && StringUtil.isEqual(preloadSk, placementId) && GalveDexPreLoadWebViewActivity.preloadWebView!=null) {
            openUrlWithPreloadWebView(mode, placementId, times);
        } else {
            openUrl(String.format(getPreloadPlacementUrl(), placementId, GAID), mode, placementId, times);
        }
    }

    /**
     * The coordinates reach showPlacement as y then x, the reverse of this method's x, y order.
     */
    public static synchronized void showInteractiveEntrance(Activity activity, String placementId, float x, float y, int mode) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        initStartActivity();
        PlacementManager.showPlacement(activity, placementId, y, x);
    }

    /**
     * Returns the FrameLayout that PlacementManager.layouts holds for this placement and activity.
     * If layouts has no entry for the placement id, the chained get throws NullPointerException.
     */
    public static FrameLayout showInteractiveEntrance(Activity activity,  String placementId, int mode) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        initStartActivity();
        PlacementManager.displayPlacement(activity, placementId);
        return PlacementManager.layouts.get(placementId).get(activity);
    }

    /**
     * The listener must exist first. The slow work runs on a new thread so the caller is not
     * blocked: storing the key, resolving the device id, capturing the start activity and
     * initialising WebUtils. Any Throwable on that thread reaches onInitFailed wrapped in an
     * Error. The outer catch only sees Errors raised while creating or starting the thread.
     */
    public static synchronized void init(String preloadSk) {
        if(listener == null) {
            throw new Error("GalveDexSDK init error, listener can not be null.");
        }
        try {
            new Thread( () -> {
                try {
                    GalveDexSDK.setPreloadSk(preloadSk);
                    setGAID(getDeviceId());
                    initStartActivity();
                    WebUtils.init(LOADED_PLACEMENT, preloadSk, GAID); // 初始化
                } catch (Throwable e) {
                    listener.onInitFailed(new Error(e));
                }
            }).start();
        } catch (Error e) {
            listener.onInitFailed(e);
        }
    }

    /**
     * Skips the init check. Returns true once PlacementManager.cache has an entry for the id.
     */
    public static boolean isPlacementReady(String placementId) {
        return PlacementManager.cache.containsKey(placementId);
    }

    public static void hideInteractiveEntrance(Activity activity, String placementId) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        PlacementManager.hidePlacement(activity, placementId);
    }

    public static void loadPlacement(String placementId, String uniqKey, int mode, int times) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        initStartActivity();
        PlacementManager.loadPlacement( placementId, getGAID(), uniqKey, mode, times);
    }

    public static PlacementDtoV2 getPlacementInCache(String placementId) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        return PlacementManager.cache.get(placementId);
    }

    /**
     * Records the placement and opens it. It then reports a click with position "-1", using the
     * device id as the unique key.
     */
    public static void openInteractiveAds (String placementId, int mode, int times) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        currentPlacement = placementId;
        openInteractiveAdsWithoutReport( placementId, mode, times );
        reportPlacementEvent(placementId, "-1", "click", GAID);
    }

    /**
     * Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
     * GalveDexWebViewActivity loads the url extra, and the mode, sk and times extras travel with
     * the intent.
     */
    public static void openUrl(String url, int mode, String sk, int times) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        initStartActivity();
        Context context = ContextProvider.getContext();
        Intent intent = new Intent(context, GalveDexWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("mode", mode);
        intent.putExtra("sk", sk);
        intent.putExtra("times", times);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends no url extra, because the preload activity shows the already loaded static
     * preloadWebView instead of loading a page.
     */
    public static void openUrlWithPreloadWebView(int mode, String sk, int times) {
        if(!SDKInit) throw new Error("GalveDexSDK init error, listener can not be null.");
        Context context = ContextProvider.getContext();
        Intent intent = new Intent(context, GalveDexPreLoadWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", mode);
        intent.putExtra("sk", sk);
        intent.putExtra("times", times);
        context.startActivity(intent);
    }

    /**
     * Returns a per-install id, preferring a value saved in private preferences. If none is saved,
     * it asks the advertising id service. When that throws, returns empty or returns the all-zero
     * id, it uses a random UUID with its dashes removed. The new value is written with commit, a
     * synchronous write; the advertising id lookup also blocks, which is why init calls this off
     * the main thread.
     */
    public static String getDeviceId() {
        Context context = ContextProvider.getContext();
        SharedPreferences setting =context.getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE);
        String lzgaid = setting.getString("galveDex_2020_gaid", null);
        Log.e("GalveDexSDK", "get id: " + lzgaid );
        if(StringUtil.isEmpty(lzgaid)) {
            try {
                lzgaid = AdvertisingIdClient.getAdvertisingIdInfo(ContextProvider.getContext()).getId();
                Log.e("GalveDexSDK", "get gaid: " + lzgaid );
            } catch (Throwable e) {
                Log.e("GalveDexSDK", "get gaid error,", e );
            }
            if(StringUtil.isEmpty(lzgaid) ||
                    StringUtil.isEqual(lzgaid, "00000000-0000-0000-0000-000000000000")) {
                lzgaid = UUID.randomUUID().toString().replaceAll("-", "");
            }
            setting.edit().putString("galveDex_2020_gaid", lzgaid).commit();
        }
        return lzgaid;
    }

    /**
     * Plain pass-through to PlacementReporter with no init check.
     */
    public static void reportPlacementEvent(String placementId, String position, String type, String uniqKey) {
        PlacementReporter.reportEvent( placementId, position, type, uniqKey);
    }

    public static void setPreloadSk(String preloadSk) {
        GalveDexSDK.preloadSk = preloadSk;
    }
    public static String getPreloadSk() {
        return preloadSk;
    }

    @Keep
    public interface GalveDexSDKListener {
        void onInitSuccess();
        void onInitFailed(Error error);
        void onPlacementLoadSuccess(String placementId);

        void onInteractiveAdsDisplayed(String placementId);
        void onUserInteraction(String placementId, String status);
        void onInteractiveAdsHidden(String placementId, int reward);
    }
}
