/*
 * Bridges the ad SDK to one AdCallback. init stores the activity, placement id and listener,
 * registers an SDK listener, and then starts SDK init with the placement id. SDK events for
 * display, hide and placement load become AdInfo reports through reportStatus, which passes each
 * one to onAdUpdate or onAdDismissed. show opens interactive ads on the activity's UI thread once
 * the SDK reports it is initialised; otherwise it reports status 2 as a dismissal straight away.
 * init must run before show or any SDK callback, because both read the stored activity and
 * listener.
 */
package galvedex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.galvedex.sdk.GalveDexSDK;
import com.nf.ad.AdInfo;

import util.NfLogger;

public class GalveDexManager {

    @SuppressLint("StaticFieldLeak")
    private static GalveDexManager instance;

    /**
     * Empty until init sets it. show uses this stored id, while the callbacks report the id the
     * SDK passes to them.
     */
    private String placementId = "";
    private Activity activity = null;
    private AdCallback listener = null;
    public static String TAG = "nf_GalveDex_lib";

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static GalveDexManager getInstance() {
        if (instance == null) {
            instance = new GalveDexManager();
        }
        return instance;
    }


    /**
     * mode and times are passed unchanged to the SDK for the stored placement.
     */
    public void show(int mode, int times) {
        if (GalveDexSDK.isSDKInit()) {
            activity.runOnUiThread(() -> openInteractiveAds(mode, times));
        } else {
            reportStatus(2, placementId, true);
        }

    }

    private void openInteractiveAds(int mode, int times) {
        GalveDexSDK.openInteractiveAds(placementId, mode, times);
    }

    /**
     * Builds one AdInfo with a fixed platform and type plus the given status and placement;
     * isDismissed chooses which listener method receives it.
     */
    private void reportStatus(int status, String placementId, boolean isDismissed) {
        AdInfo info = AdInfo.Create();
        info.mAdPlatform = "GalveDex";
        info.mType = 11;
        info.mStatus = status;
        info.mPlaceId = placementId;

        if (isDismissed) {
            listener.onAdDismissed(info);
        } else {
            listener.onAdUpdate(info);
        }
    }


    public void init(Activity activity, String placementId, AdCallback listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;

        // The listener is registered before GalveDexSDK.init so that callbacks fired during init
        // find it.
        GalveDexSDK.setListener(new GalveDexSDK.GalveDexSDKListener() {
            @Override
            public void onInitSuccess() {
                NfLogger.log(TAG, "onInitSuccess");
            }

            @Override
            public void onInteractiveAdsDisplayed(String placementId) {
                NfLogger.log(TAG, "onInteractiveAdsDisplayed: ", placementId);
                reportStatus(8, placementId, false);
            }

            @Override
            public void onInteractiveAdsHidden(String placementId, int status) {
                NfLogger.log(TAG, "onInteractiveAdsHidden: placementId ", placementId + " status ", String.valueOf(status));
                // A hide produces two reports in this order: status 1 as a dismissal, then status
                // 15 as an update.
                reportStatus(1, placementId, true);
                reportStatus(15, placementId, false);
            }

            @Override
            public void onUserInteraction(String placementId, String userData) {
                NfLogger.log(TAG, "onUserInteraction: placementId ", placementId + " interaction ", userData);
            }

            @Override
            public void onInitFailed(Error error) {
                NfLogger.logError(TAG, "onInitFailed: ");
                // The failure is logged twice: a short line through NfLogger and the full
                // throwable through Log.e.
                Log.e(TAG, "Init Failed.", error);
            }

            @Override
            public void onPlacementLoadSuccess(String placementId) {
                NfLogger.log(TAG, "onPlacementLoadSuccess: ", placementId);
                reportStatus(10, placementId, false);
            }
        });

        GalveDexSDK.init(this.placementId);
    }

}
