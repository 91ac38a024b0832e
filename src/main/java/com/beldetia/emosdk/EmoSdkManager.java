/*
 * Static entry points that forward event tracing, the earn-switch query and log toggling to the
 * manager held in EmoManagerHolder.manager, reading that field anew on every call. When no manager
 * is set, each void method does nothing and logIsEnable returns false. Callers can therefore use
 * these before any manager exists without a null check.
 */
package com.beldetia.emosdk;

import com.beldetia.emosdk.inter.EmoBaseManagerInterface;
import com.beldetia.sdkother.core.EmoManagerHolder;

import java.util.HashMap;
import java.util.Map;

public class EmoSdkManager {
    public static final String EMO_SDK_VERSION_NAME = "1.8.1";
    public static final String EMO_SDK_RESOURCE_NAME = "8.1";

    /**
     * 事件埋点
     *
     * @param funName 事件名称
     */
    public static void traceEvent(String funName) {
        // The one-argument form sends an empty mutable map, not null, so the manager always
        // receives a map.
        traceEvent(funName, new HashMap<String, String>());
    }

    /**
     * 事件埋点
     *
     * @param funName 事件名称
     * @param value   事件其他参数
     */
    public static void traceEvent(String funName, Map<String, String> value) {
        // The holder field is read once into a local so that the null check and the call use the
        // same instance, even if the field changes in between.
        EmoBaseManagerInterface ei = EmoManagerHolder.manager;
        if (ei != null) {
            ei.traceEvent(funName, value);
        }
    }

    /**
     * 获取获赚配置是否开关
     */
    public static void getEarnSwitch(EmoSdkSwitchListener switchListener) {
        EmoBaseManagerInterface ei = EmoManagerHolder.manager;
        if (ei != null) {
            ei.getEarnSwitch(switchListener);
        }
    }

    /**
     * 日志是否开启
     *
     * @return 开启true
     */
    public static boolean logIsEnable() {
        EmoBaseManagerInterface ei = EmoManagerHolder.manager;
        return ei != null && ei.logIsEnable();
    }

    /**
     * 设置日志是否开启
     */
    public static void setLogEnable(boolean enable) {
        EmoBaseManagerInterface ei = EmoManagerHolder.manager;
        if (ei != null) {
            ei.setLogEnable(enable);
        }

    }


}
