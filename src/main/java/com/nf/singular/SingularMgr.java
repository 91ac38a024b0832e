/*
 * Sends app events and ad revenue to the Singular SDK. A lazily created singleton registers itself
 * with the module registry on first access, and startSingular then calls Init. Init reads the key
 * and secret from the registry and configures and starts the SDK, or returns early when either is
 * empty. handleParamEvent sends maps whose OnEvent is "AdRevenue" to reportAdRevenue, which builds
 * a SingularAdData that includes only the non-empty optional fields. handleEvent forwards plain
 * event names.
 */
package com.nf.singular;

import analytics.RevenueTracker;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.singular.sdk.SingularConfig;

import core.ModuleRegistry;

import params.ParamMap;

import java.util.Objects;

import util.NfLogger;
import util.OrientationHelper;
import util.StringUtil;

public class SingularMgr extends RevenueTracker {
    @SuppressLint("StaticFieldLeak")
    private static SingularMgr instance = null;

    public SingularMgr() {
        super();
        this.LogVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    public static void startSingular(Activity activity)
    {
        getInstance().Init(activity);
    }

    /**
     * Registration happens only on the call that creates the instance, so the registry holds this
     * one object under the module name.
     */
    protected static SingularMgr getInstance() {
        if (instance == null) {
            instance = new SingularMgr();
            ModuleRegistry.getInstance().register("nf_singular_lib", instance);
        }
        return instance;

    }

    @Override
    public void Init(Activity activity){

        this.mActivity = activity;
        String sdk_key = ModuleRegistry.getInstance().getString("lib_singular_key");
        String sdk_secret = ModuleRegistry.getInstance().getString("lib_singular_secret");


        // Missing or empty credentials stop here, before any config is built, so this method never
        // calls Singular.init.
        if (StringUtil.isEmpty(sdk_key) || StringUtil.isEmpty(sdk_secret)){
            NfLogger.warn("nf_singular_lib", "sdk_key or sdk_secret is null");
            return;
        }
        SingularConfig config = new SingularConfig(sdk_key, sdk_secret);
        config.withGlobalProperty("app_version", OrientationHelper.appVersion(), true);

        // OAID collection is turned on only when the registry value is exactly 1; any other value
        // leaves it off.
        if (ModuleRegistry.getInstance().getInt("lib_singular_OAID") == 1){
            config.withOAIDCollection();
        }
        // Initialize Singular
        Singular.init(this.mActivity, config);
    }

    @Override
    public void handleParamEvent(ParamMap paramMap){
        if (paramMap == null)
            return;
        // Objects.equals accepts a null OnEvent value, and maps carrying any other event are
        // ignored.
        if (paramMap.containsKey("OnEvent") && Objects.equals(paramMap.getString("OnEvent"), "AdRevenue"))
        {

            // Values are passed by position, in the parameter order that reportAdRevenue declares.
            this.reportAdRevenue(paramMap.getString("adPlatform"),paramMap.getString("currency"),paramMap.getDouble("revenue"),paramMap.getString("adUnitId"),
                    paramMap.getString("adGroupId"),paramMap.getString("networkName"),paramMap.getString("adType"),paramMap.getString("impressionId"),paramMap.getString("adPlacementName"));
        }
    }

    @Override
    public void handleEvent(String event){
        Singular.event(event);
    }

    public void reportAdRevenue(String adPlatform, String currency, double revenue, String adUnitId,
                                String adGroupId, String networkName, String adType,
                                String impressionId, String adPlacementName ){


        SingularAdData sdata = new SingularAdData(adPlatform, currency, revenue);
        if (!StringUtil.isEmpty(adUnitId)){
            sdata.withAdUnitId(adUnitId);
        }

        if (!StringUtil.isEmpty(adGroupId)){
            sdata.withAdGroupId(adGroupId);
        }

        // Unlike the other optional fields, the network name is set without an emptiness check.
        sdata.withNetworkName(networkName);

        if (!StringUtil.isEmpty(adType)){
            sdata.withAdType(adType);
        }

        if (!StringUtil.isEmpty(impressionId)){
            sdata.withImpressionId(impressionId);
        }

        if (!StringUtil.isEmpty(adPlacementName)){
            sdata.withAdPlacementName(adPlacementName);
        }
        // The string form of the ad data is built only when debug logging is on.
        if (NfLogger.isDebug())
            NfLogger.log("nf_singular_lib",sdata.toString());
        Singular.adRevenue(sdata);
    }
}
