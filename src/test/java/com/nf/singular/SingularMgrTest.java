/*
 * Tests run with Robolectric for starting SingularMgr and feeding it events, read from the lines
 * it logs under the Singular tag. start() builds an activity, sets it as the shared context and
 * starts the manager. ConfigActivity swaps the application context so that the keys become
 * unreadable, or so that every integer resource reads as 1. The tests cover registering once, the
 * OAID option, missing keys, ad revenue mapping and events sent through the registry.
 */
package com.nf.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import analytics.EventTracker;
import analytics.RevenueTracker;

import core.ContextProvider;
import core.ModuleRegistry;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import params.ParamMap;

@RunWith(RobolectricTestRunner.class)
public class SingularMgrTest {

    /** An activity whose app config is changed: no keys at all, or lib_singular_OAID 1. */
    public static class ConfigActivity extends Activity {
        /**
         * The test sets this before start. It is static because Robolectric creates the instance
         * itself.
         */
        static boolean noKeys;

        @Override
        public Context getApplicationContext() {
            Context base = super.getApplicationContext();
            Resources r = base.getResources();
            // Every integer lookup answers 1 whatever the id, which is how the OAID setting
            // becomes 1.
            Resources oaid = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public int getInteger(int id) {
                    return 1;
                }
            };
            return new ContextWrapper(base) {
                @Override
                public String getPackageName() {
                    // Reporting a different package name is what produces the no-keys case.
                    return noKeys ? "none" : super.getPackageName();
                }

                @Override
                public Resources getResources() {
                    return oaid;
                }
            };
        }
    }

    private static List<String> singularLogs() {
        return ShadowLog.getLogsForTag("Singular").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static Activity start(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).create().get();
        ContextProvider.init(activity);
        SingularMgr.startSingular(activity);
        return activity;
    }

    @Test
    public void startsWithKeysAndRegistersOnce() {
        start(Activity.class);
        Object module = ModuleRegistry.getInstance().getModule("nf_singular_lib");
        start(Activity.class);
        // A second start keeps the module that was registered first.
        assertSame(module, ModuleRegistry.getInstance().getModule("nf_singular_lib"));
        assertEquals("init apiKey=fenlelia_sdk_key globalProperties={app_version=1.0} oaidCollection=false",
                singularLogs().get(0));
    }

    @Test
    public void collectsOaidOnlyWhenConfiguredAsOne() {
        ConfigActivity.noKeys = false;
        start(ConfigActivity.class);
        assertTrue(singularLogs().get(0).endsWith("oaidCollection=true"));
    }

    @Test
    public void withoutKeysWarnsAndDoesNotStart() {
        ConfigActivity.noKeys = true;
        start(ConfigActivity.class);
        // No Singular line at all shows that init was skipped. The warning is logged under the
        // module's own tag instead.
        assertTrue(singularLogs().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("nf_singular_lib").stream()
                .anyMatch(l -> l.msg.equals("sdk_key or sdk_secret is null")));
    }

    @Test
    public void adRevenueMapsReachSingular() {
        start(Activity.class);
        RevenueTracker tracker = ModuleRegistry.getInstance().getModule("nf_singular_lib");
        ParamMap revenue = new ParamMap();
        revenue.put("OnEvent", "AdRevenue");
        revenue.put("adPlatform", "TradPlus");
        revenue.put("currency", "USD");
        revenue.put("revenue", 0.0015);
        revenue.put("networkName", "");
        revenue.put("adGroupId", "unit");
        revenue.put("adType", "");
        tracker.sendEvent(revenue);
        // Keys are renamed, the revenue number is kept as given, and the empty network name still
        // appears as an empty value. adType is not passed on. Index 1 follows the init line.
        assertEquals("adRevenue {ad_platform=TradPlus, ad_currency=USD, ad_revenue=0.0015, ad_group_id=unit, ad_mediation_network=}",
                singularLogs().get(1));

        ParamMap other = new ParamMap();
        other.put("OnEvent", "Purchase");
        tracker.sendEvent(other);
        tracker.sendEvent(null);
        // A map whose OnEvent is not AdRevenue, and a null map, both add no log line.
        assertEquals(2, singularLogs().size());
    }

    @Test
    public void trackedEventsReachSingularThroughTheRegistry() {
        start(Activity.class);
        EventTracker.sendEvent("nf_tp_lib", "ad_show", "home", "", "");
        // An event sent under another module's name still reaches Singular, as its event name
        // alone.
        assertEquals("event ad_show", singularLogs().get(1));
    }
}
