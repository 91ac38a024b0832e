/*
 * Creates and drives the app's ads. Init registers this manager as "nf_ad_lib", destroys any ads
 * from an earlier call, and creates one ad for each type in TYPES that has a configured unit id,
 * stored under the ad's map key. The game's show, close and check calls find an ad by type at
 * index 0, and do nothing or answer false when there is none. Ads queue reloads and status resets
 * through SendMessageDelayed, which runs them later on the main looper.
 */
package adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdBase;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdObject;
import com.nf.model.NFParamAd;
import com.nf.tradplus.AdBanner;
import com.nf.tradplus.AdInterstitial;
import com.nf.tradplus.AdNative;
import com.nf.tradplus.AdNativeBanner;
import com.nf.tradplus.AdNativeInterstitial;
import com.nf.tradplus.AdReward;
import com.nf.tradplus.AdRewardInt;
import com.nf.tradplus.AdSplash;

import java.util.LinkedHashMap;
import java.util.Map;

import core.ModuleRegistry;

/**
 * The "nf_ad_lib" module over TradPlus: one ad for each type whose unit id is configured
 * (string lib_tp_ad_&lt;type&gt;), found by type for the game's calls.
 */
public class AdSdkManager extends AdBase {
    /**
     * Tried in this order at Init; types 1 and 2 have no case in createAd, so they become banners.
     */
    private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 12};
    private static AdSdkManager instance;

    private final Map<String, AdObject> adObjects = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so delayed messages run on the main thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Registers the module and creates the configured ads; isInit also starts them. */
    public void Init(Activity activity, boolean isInit) {
        ModuleRegistry registry = ModuleRegistry.getInstance();
        registry.register("nf_ad_lib", this);
        // Destroys the ads of an earlier Init before the map is cleared, so a second call does not
        // leave them running where nothing can reach them.
        for (AdObject old : adObjects.values()) {
            old.mAd.onDestroy();
        }
        adObjects.clear();
        for (int type : TYPES) {
            String unitId = registry.getString("lib_tp_ad_" + type);
            // A type without a lib_tp_ad_<type> string resource gets "" and is skipped, so the
            // game's calls for that type find no ad.
            if (unitId.isEmpty()) {
                continue;
            }
            NFParamAd param = new NFParamAd();
            param.Value = unitId;
            param.RefreshTime = registry.getInt("lib_tp_refresh_" + type);
            AdInterface ad = createAd(activity, param, type);
            // The map key comes from the ad's type and mIdx at construction, for example "4_0" for
            // type 4, which is the key getAd looks up.
            adObjects.put(ad.mMapKey, new AdObject(param, ad));
            // With isInit false the ads are only created and stored; nothing here starts them.
            if (isInit) {
                ad.initAd();
                // the reward types do not start a load in initAd
                if (type == 4 || type == 12) {
                    ad.loadAd();
                }
            }
        }
    }

    private static AdInterface createAd(Activity activity, NFParamAd param, int type) {
        switch (type) {
            case 3: return new AdInterstitial(activity, param, type);
            case 4: return new AdReward(activity, param, type);
            case 5: return new AdSplash(activity, param, type);
            case 6: return new AdNative(activity, param, type);
            case 7: return new AdNativeBanner(activity, param, type);
            case 8: return new AdNativeInterstitial(activity, param, type);
            case 12: return new AdRewardInt(activity, param, type);
            default: return new AdBanner(activity, param, type);
        }
    }

    public AdObject GetAdObjectByIdx(int type, int idx) {
        return adObjects.get(AdInterface.mapKey(type, idx));
    }

    private AdInterface getAd(int type) {
        AdObject adObject = GetAdObjectByIdx(type, 0);
        return adObject == null ? null : adObject.mAd;
    }

    @Override
    public void showAd(int type, String key) {
        AdInterface ad = getAd(type);
        if (ad != null) {
            ad.showAd(key);
        }
    }

    @Override
    public void closeAd(int type) {
        AdInterface ad = getAd(type);
        if (ad != null) {
            ad.closeAd();
        }
    }

    @Override
    public boolean checkAD(int type, String key) {
        AdInterface ad = getAd(type);
        // False when the type has no ad; every check passes showType 0.
        return ad != null && ad.isReady(0, key);
    }

    /** The scene of a place id: string lib_tp_scene_&lt;placeId&gt;, "" when there is none. */
    public String GetPlaceScene(String placeId) {
        return ModuleRegistry.getInstance().getString("lib_tp_scene_" + placeId);
    }

    /** On the main looper after delayMs: "Load" loads the ad again, "Status" makes it idle. */
    public void SendMessageDelayed(String mapKey, String what, int type, long delayMs) {
        handler.postDelayed(() -> {
            // The ad is looked up again when the message runs, so an ad removed by a later Init
            // drops the message, and one recreated under the same key receives it.
            AdObject adObject = adObjects.get(mapKey);
            if (adObject == null) {
                return;
            }
            if ("Load".equals(what)) {
                // Clears the flag TryLoadAd set when it queued this message, so a later TryLoadAd
                // can queue another load.
                adObject.mAd.mIsLoading = false;
                adObject.mAd.loadAd();
            } else if ("Status".equals(what)) {
                adObject.mAd.mAdStatus = 0;
            }
        }, delayMs);
    }

    public String getErrorName(int code) {
        return "TradPlus error " + code;
    }
}
