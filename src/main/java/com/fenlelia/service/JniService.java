/*
 * Bridges native calls to Android features through one eagerly built instance that init hands to
 * setDelegate. The static ad helpers look up the "nf_ad_lib" module on every call. The
 * two-argument custom methods dispatch by name to market, orientation, interactive and query
 * helpers, and the three-argument ones pass everything to NFNotification. The orientation and
 * market branches use the inherited mActivity.
 */
package com.fenlelia.service;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import galvedex.GalveDexManager;

import app.JniDelegate;

import com.nf.ad.AdBase;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;

import market.MarketHelper;

import core.ModuleRegistry;

import util.AppInfo;
import util.LanguageUtil;

public class JniService extends JniBase {

    private static JniService mInstance = new JniService();

    public static void init(JniDelegate delegate) {
        mInstance.setDelegate(mInstance, delegate);
    }

    public static void showAd(int type, String key) {
        // If the module is absent, show and close do nothing and checkAD returns false.
        AdBase mAd = ModuleRegistry.getInstance().getModule("nf_ad_lib");
        if (mAd != null) {
            mAd.showAd(type, key);
        }
    }

    public static void closeAd(int type) {
        AdBase mAd = ModuleRegistry.getInstance().getModule("nf_ad_lib");
        if (mAd != null) {
            mAd.closeAd(type);
        }
    }

    public static boolean checkAD(int type, String key) {
        AdBase mAd = ModuleRegistry.getInstance().getModule("nf_ad_lib");
        if (mAd != null) {
            return mAd.checkAD(type, key);
        } else {
            return false;
        }
    }

    @Override
    public void customMethod(String funName, String param) {
        // No case reads param, and an unknown name matches no case and does nothing; a null
        // funName throws, as a string switch does.
        switch (funName) {

            case "launchMarket":
                MarketHelper.getInstance().launchMarket(mActivity);
                break;
            case "ShowPlayable":
                // isEmpty is called on the result, so getLzdid must not return null. When it is
                // empty, the URL opens without the lzdid parameter.
                String lzdid = AppInfo.getLzdid();

                String url = "https://support.playables.example/scene?sk=YOUR_SCENE_KEY";
                if (!lzdid.isEmpty()) {
                    url = url + "&lzdid=" + lzdid;
                }
                MarketHelper.getInstance().openUrl(url);

                break;
            case "ChangeOrientation": {
                // Flips the current orientation: portrait requests landscape and notifies the
                // delegate with ORIENTATION_LANDSCAPE, and landscape does the reverse. Any other
                // value changes nothing. The cast needs mActivity to implement JniDelegate, or it
                // throws ClassCastException.
                int screenOrientation = mActivity.getResources().getConfiguration().orientation;
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ((JniDelegate) mActivity).onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
                } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((JniDelegate) mActivity).onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
                }
            }
            break;
            case "ShowInteractive": {
                GalveDexManager.getInstance().show(1, 0);
            }
                break;
        }
    }

    @Override
    public String customMethodByString(String funName, String param) {
        // Unknown names return an empty string, never null.
        switch (funName) {
            case "getLanguage":
                return LanguageUtil.getLanguage();
            case "getChannel":
                return AppInfo.getChannel();
        }
        return "";
    }


    @Override
    public void customMethod(String funName, String key, String param) {
        // The three-argument form is passed to NFNotification unchanged, with no name dispatch
        // here.
        NFNotification.Push(funName, key, param);
    }

    @Override
    public String customMethodByString(String funName, String key, String param) {
        return NFNotification.PushGetString(funName, key, param);
    }
}
