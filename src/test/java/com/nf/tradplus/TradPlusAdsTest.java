/*
 * Tests run with Robolectric for the ad module, driven through JniService's show, check and close
 * calls. Static switches on the SDK classes force reward completion, no fill, or an empty eCPM.
 * Each test builds a screen with the app's ad containers, installs a Recorder as the listener and
 * starts the module. Loads finish only when the main looper is idled. Events are compared as
 * lists, so the tests fix both which events fire and in what order.
 */
package com.nf.tradplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenlelia.R;
import com.fenlelia.service.JniService;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.singular.SingularMgr;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.reward.TPReward;

import adsdk.AdSdkManager;

import core.ContextProvider;
import core.ModuleRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TradPlusAdsTest {

    /** Records what the game would receive: "s&lt;type&gt;:&lt;status&gt;", rewards "r…", revenue "v…". */
    static class Recorder implements AdListener {
        /**
         * Filled in callback order. take() returns a copy and clears the list, so each assertion
         * sees only the events since the previous take.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void AdStatusListen(AdInfo info) {
            events.add("s" + info.mType + ":" + info.mStatus);
        }

        @Override
        public void OnVideoAdReward(AdInfo info) {
            events.add("r" + info.mType + ":" + info.mStatus);
        }

        @Override
        public void onAdRevenue(AdInfo info) {
            events.add("v" + info.mType + ":" + info.mRevenue);
        }

        List<String> take() {
            List<String> taken = new ArrayList<>(events);
            events.clear();
            return taken;
        }
    }

    private final Recorder recorder = new Recorder();
    private Activity activity;

    /** Starts the ad module on a screen with every ad container; the loads are still on their way. */
    private void start(String qualifiers) {
        // Qualifiers must be set before the activity is built, so that its layout uses that
        // orientation.
        RuntimeEnvironment.setQualifiers(qualifiers);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        ContextProvider.init(activity);
        ModuleRegistry.getInstance().setAdShowing(false);
        // Static switches and flags survive between tests, so each start sets them back.
        TPReward.watchToEnd = true;
        AdEventHelper.setListener(recorder);
        AdEventHelper.initSdk(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The statuses that the given types reported since the last take, banner impressions left out. */
    private List<String> statuses(int... types) {
        List<String> statuses = new ArrayList<>();
        for (String event : recorder.take()) {
            for (int type : types) {
                // For types 1 and 2, events ending in :18 are dropped. For every other type,
                // status 18 is kept.
                if (event.startsWith("s" + type + ":") && !(type <= 2 && event.endsWith(":18"))) {
                    statuses.add(event);
                }
            }
        }
        return statuses;
    }

    private ViewGroup view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void bannersShowInTheirOrientationsContainers() {
        // Row 0 holds the portrait containers and row 1 the landscape ones. Column type-1 picks
        // the top container for type 1 and the bottom one for type 2.
        int[][] containers = {
                {R.id.banner_ad_container_top, R.id.banner_ad_container},
                {R.id.ad_banner_landscape_top, R.id.ad_banner_landscape}};
        String[] orientations = {"port", "land"};
        for (int o = 0; o < 2; o++) {
            start(orientations[o]);
            // asked before the load ends: shown once it loads
            JniService.showAd(2, "bottom");
            // Idling lets the loads finish, and the bottom banner asked for earlier is shown then.
            // The top banner is asked for after it has loaded.
            idle();
            JniService.showAd(1, "top");
            for (int type = 1; type <= 2; type++) {
                ViewGroup container = view(containers[o][type - 1]);
                assertEquals(View.VISIBLE, container.getVisibility());
                assertEquals(1, container.getChildCount());
            }
            // Both loads report 10 first. Type 2 then reports 8 when its waiting show runs, and
            // type 1 reports 8 when shown directly.
            assertEquals(List.of("s1:10", "s2:10", "s2:8", "s1:8"), statuses(1, 2));
            JniService.closeAd(2);
            assertEquals(0, view(containers[o][1]).getChildCount());
            assertEquals(List.of("s2:15"), recorder.take());
        }
    }

    @Test
    public void interstitialShowsReportsRevenueAndWaitsForItsStatus() {
        start("port");
        // Starting SingularMgr as well lets the test check that ad revenue also reaches its log.
        SingularMgr.startSingular(activity);
        idle();
        recorder.take();
        assertTrue(JniService.checkAD(3, "level"));
        JniService.showAd(3, "level");
        // The second show, made while the first is under way, yields r3:2 and s3:2 at once. The
        // first ad's revenue, 18 and 15 arrive when the looper idles.
        JniService.showAd(3, "again");
        idle();
        assertEquals(List.of("r3:2", "s3:2", "v3:0.0015", "s3:18", "r3:15", "s3:15"), recorder.take());
        assertTrue(ShadowLog.getLogsForTag("Singular").stream()
                .anyMatch(l -> l.msg.contains("ad_platform=TradPlus, ad_currency=USD, ad_revenue=0.0015")));
        // Right after the close the ad is not ready. Another 2000 ms of looper time makes it ready
        // again.
        assertFalse(JniService.checkAD(3, "level"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(JniService.checkAD(3, "level"));
    }

    @Test
    public void rewardAdsRewardOnlyAWatchedAd() {
        start("port");
        idle();
        recorder.take();
        for (int type : new int[]{4, 12}) {
            JniService.showAd(type, "coins");
            // not ready while the next one loads
            JniService.showAd(type, "coins");
            idle();
            List<String> watched = recorder.take();
            watched.removeIf(e -> e.startsWith("v"));
            // For types 4 and 12 alike, the refused second show's :2 pair comes first, then 18,
            // then reward status 1 ahead of the closing 15.
            assertEquals(List.of("r" + type + ":2", "s" + type + ":2", "s" + type + ":18",
                    "r" + type + ":1", "s" + type + ":15"), watched);

            // With watchToEnd off, the ad ends with reward status 4 instead of 1. The flag is
            // restored before the next type.
            TPReward.watchToEnd = false;
            JniService.showAd(type, "coins");
            idle();
            List<String> left = recorder.take();
            assertEquals(List.of("r" + type + ":4", "s" + type + ":15"), left.subList(left.size() - 2, left.size()));
            TPReward.watchToEnd = true;
        }
    }

    @Test
    public void splashShowsOverTheScreenAndHidesOnClose() {
        start("port");
        idle();
        JniService.showAd(5, "open");
        ViewGroup splash = view(R.id.splash_container);
        // While the splash is shown, its container is visible and the ad flag is set. One idle
        // later, both are cleared.
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(ModuleRegistry.getInstance().isAdShowing());
        idle();
        assertEquals(View.GONE, splash.getVisibility());
        assertFalse(ModuleRegistry.getInstance().isAdShowing());
        assertEquals(List.of("s5:18", "s5:15"), statuses(5));
        assertTrue(JniService.checkAD(5, "open"));
    }

    @Test
    public void nativeShowsOnLoadAndMovesToNewOffsets() {
        start("port");
        idle();
        ViewGroup container = view(R.id.native_container);
        assertEquals(1, container.getChildCount());
        // The container width is taken from the lib_tp_n_width dimen once the native ad has
        // loaded.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.lib_tp_n_width), container.getLayoutParams().width);
        // The offsets passed to showAd become the container's x and y.
        AdSdkManager.getInstance().GetAdObjectByIdx(6, 0).mAd.showAd("shop", 40, 90);
        assertEquals(40f, container.getX(), 0f);
        assertEquals(90f, container.getY(), 0f);
        JniService.closeAd(6);
        assertFalse(JniService.checkAD(6, "shop"));
    }

    @Test
    public void nativeBannerReloadsAfterItsRefreshTime() {
        start("port");
        idle();
        JniService.showAd(7, "bottom");
        assertEquals(View.VISIBLE, view(R.id.ad_native_banner).getVisibility());
        assertEquals(List.of("s7:10", "s7:18", "s7:8"), statuses(7));
        // Nothing is reported during the first 29 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(recorder.take().isEmpty());
        // the reload finds no fill and is tried again at once
        TPBanner.noFill = 1;
        // The reload comes within this second. Its load finds no fill once, and the retry brings
        // the same three statuses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("s7:10", "s7:18", "s7:8"), statuses(7));
        JniService.closeAd(7);
        assertEquals(List.of("s7:15"), recorder.take());
        assertEquals(View.GONE, view(R.id.ad_native_banner).getVisibility());
    }

    @Test
    public void nativeInterstitialShowsThenClosesAndReloads() {
        start("port");
        idle();
        recorder.take();
        JniService.showAd(8, "pause");
        assertEquals(View.VISIBLE, view(R.id.native_int_container).getVisibility());
        assertEquals(1, view(R.id.native_container_inner).getChildCount());
        JniService.closeAd(8);
        assertEquals(View.GONE, view(R.id.native_int_container).getVisibility());
        assertEquals(0, view(R.id.native_container_inner).getChildCount());
        // Revenue, 18 and 15 all arrive from showAd and closeAd alone, before any idle.
        assertEquals(List.of("v8:0.0015", "s8:18", "s8:15"), recorder.take());
        idle();
        assertTrue(JniService.checkAD(8, "pause"));
    }

    @Test
    public void impressionsWithoutAnEcpmAreStillReported() {
        // An empty eCPM must not stop status 18 from reaching the listener. The finally block
        // restores "1.5" for later tests.
        TPAdInfo.reportedEcpm = "";
        try {
            start("port");
            idle();
            recorder.take();
            for (int type : new int[]{3, 4, 8, 12}) {
                JniService.showAd(type, "p");
            }
            idle();
            List<String> statuses = statuses(3, 4, 8, 12);
            assertTrue(statuses.toString(), statuses.containsAll(List.of("s3:18", "s4:18", "s8:18", "s12:18")));
        } finally {
            TPAdInfo.reportedEcpm = "1.5";
        }
    }

    @Test
    public void aScreenWithoutTheAdContainersStartsAndRefusesTheirShows() {
        // Unlike start(), no content view is set here, so none of the ad containers exist.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(activity);
        AdEventHelper.setListener(recorder);
        AdEventHelper.initSdk(activity);
        idle();
        JniService.showAd(8, "pause");
        // The native interstitial show is refused with status 2, without an exception.
        assertEquals(List.of("s8:2"), statuses(8));
    }

    @Test
    public void checkAdAnswersEachTypesReadiness() {
        start("port");
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 12};
        for (int type : types) {
            // Before the first idle, no type is ready because no load has finished.
            assertFalse(JniService.checkAD(type, "p"));
        }
        idle();
        for (int type : types) {
            assertTrue("type " + type, JniService.checkAD(type, "p"));
        }
        recorder.take();
        // Type 9 is not handled: checkAD answers false, and showAd reports no event.
        JniService.showAd(9, "p");
        assertFalse(JniService.checkAD(9, "p"));
        assertEquals(Collections.emptyList(), recorder.take());
    }
}
