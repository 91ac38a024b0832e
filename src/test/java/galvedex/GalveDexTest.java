/*
 * Drives the GalveDex interactive-ad flow under Robolectric: GalveDexManager init and show, the
 * SDK's asynchronous init and preload web view, the pages it opens, the bridge holder, the URL
 * client, the stored device id, and placement banners with their creative rotation. Network
 * traffic goes to PlacementServer, installed in the static block before any test runs. The SDK
 * state (init flag, preload view, placement maps) is static and shared between tests, so each test
 * resets init or builds a new activity and re-initialises ContextProvider. Outcomes are read from
 * callback reports, logs, started intents and the SDK's preferences file.
 */
package galvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bridge.ActivityHolder;

import com.galvedex.R$id;
import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.activity.GalveDexPreLoadWebViewActivity;
import com.galvedex.sdk.activity.GalveDexWebViewActivity;
import com.galvedex.sdk.activity.UrlClient;
import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.nf.ad.AdInfo;

import core.ContextProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import placement.PlacementManager;
import placement.PlacementServer;

@RunWith(RobolectricTestRunner.class)
public class GalveDexTest {
    static {
        // This must run before any SDK code opens a URL. Loading PlacementServer registers the
        // JVM-wide URL handler factory, which can be set only once per JVM, so later install calls
        // do nothing.
        PlacementServer.install();
    }

    private static final String KEY = "scene_key";
    /**
     * Records each callback as "update|dismissed <status> <placeId>" so tests can compare the
     * exact order and status codes of events.
     */
    private final List<String> reports = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdUpdate(AdInfo data) {
            reports.add("update " + data.mStatus + " " + data.mPlaceId);
        }

        @Override
        public void onAdDismissed(AdInfo data) {
            reports.add("dismissed " + data.mStatus + " " + data.mPlaceId);
        }
    };
    /**
     * The host screen of the current test; each test that builds one replaces it.
     */
    private Activity activity;

    /** Starts the manager on a new screen; the SDK's init is still on its way. */
    private void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(activity);
        // The init flag is static and outlives earlier tests, so clearing it makes each start see
        // a not-yet-initialised SDK.
        GalveDexSDK.setSDKInit(false);
        GalveDexManager.getInstance().init(activity, KEY, callback);
    }

    private void startAndWait() throws InterruptedException {
        start();
        waitFor(GalveDexSDK::isSDKInit);
        assertTrue(GalveDexSDK.isSDKInit());
    }

    /** Waits, up to five seconds, for what the test checks, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the five-second limit, and the loop stops early once done
        // holds. Running out of time does not fail here, so callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs the tasks queued on the main looper; without it, work the SDK posts
            // there would stay queued.
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Pops the oldest activity intent started on the application and not yet taken, or null.
        // Tests also call it just to drain earlier starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        // The SDK's preferences file; tests read keys such as galveDex_2020_gaid and
        // galveDex_2020_Placement_<id> from it to check what was stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE);
    }

    @Test
    public void initThenShowOpensTheSceneAndReportsItsLife() throws Exception {
        start();
        // Showing before init completes gives a single dismissed report with status 2.
        GalveDexManager.getInstance().show(1, 0);
        assertEquals(List.of("dismissed 2 " + KEY), reports);
        reports.clear();

        // start() runs again on a new activity, this time waiting for init; the GAID that init
        // found must be saved under galveDex_2020_gaid.
        startAndWait();
        String gaid = GalveDexSDK.getGAID();
        assertEquals(gaid, prefs().getString("galveDex_2020_gaid", null));
        WebView preload = GalveDexPreLoadWebViewActivity.preloadWebView;
        // The preload URL template takes the scene key and then the GAID, and init must already
        // have loaded that URL into the preload view.
        String preloadUrl = String.format(GalveDexSDK.getPreloadPlacementUrl(), KEY, gaid);
        assertEquals(preloadUrl, shadowOf(preload).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag(GalveDexManager.TAG).stream().anyMatch(l -> l.msg.equals("onInitSuccess")));

        // without the preload view the scene opens in a page of its own
        GalveDexPreLoadWebViewActivity.preloadWebView = null;
        // The preload view is put back right after, because it is static and later steps and tests
        // rely on it.
        GalveDexManager.getInstance().show(1, 0);
        GalveDexPreLoadWebViewActivity.preloadWebView = preload;
        Intent intent = nextStarted();
        assertEquals(GalveDexWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page intent carries the URL, the scene key as "sk", and the mode and times given to
        // show(1, 0).
        assertEquals(preloadUrl, intent.getStringExtra("url"));
        assertEquals(KEY, intent.getStringExtra("sk"));
        assertEquals(1, intent.getIntExtra("mode", -1));
        assertEquals(0, intent.getIntExtra("times", -1));

        // Building the page loads the same URL and reports update 8. Clicking its Close button
        // finishes the page and adds dismissed 1, then update 15, in that order.
        GalveDexWebViewActivity page = Robolectric.buildActivity(GalveDexWebViewActivity.class, intent).setup().get();
        assertEquals(preloadUrl, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(List.of("update 8 " + KEY), reports);
        TextView close = page.findViewById(R$id.close_view_btn);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertTrue(page.isFinishing());
        assertEquals(List.of("update 8 " + KEY, "dismissed 1 " + KEY, "update 15 " + KEY), reports);
    }

    @Test
    public void thePagesBridgeHandsOnInteractionsAndCloses() throws Exception {
        startAndWait();
        // The bridge reports interactions against the current placement, so the key is set before
        // the tap.
        GalveDexSDK.setCurrentPlacement(KEY);
        ActivityHolder holder = new ActivityHolder(activity);
        holder.userInteraction("tap");
        assertTrue(ShadowLog.getLogsForTag(GalveDexManager.TAG).stream()
                .anyMatch(l -> l.msg.equals("onUserInteraction: placementId " + KEY + " interaction tap")));
        // close() finishes the activity the holder was built with.
        holder.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePreloadKeyOpensThePreloadedView() throws Exception {
        startAndWait();
        WebView preload = GalveDexPreLoadWebViewActivity.preloadWebView;
        String preloadUrl = shadowOf(preload).getLastLoadedUrl();
        // Opening with the key the preload view was loaded for starts the preload activity, not
        // the plain web view page.
        GalveDexSDK.openInteractiveAds(KEY, 1, 0);
        Intent intent = nextStarted();
        assertEquals(GalveDexPreLoadWebViewActivity.class.getName(), intent.getComponent().getClassName());

        GalveDexPreLoadWebViewActivity page = Robolectric.buildActivity(GalveDexPreLoadWebViewActivity.class, intent).setup().get();
        ViewGroup root = page.findViewById(R$id.preloadWebviewActivity);
        // The page adopts the same preloaded WebView as its root's first child instead of creating
        // a new one.
        assertSame(preload, root.getChildAt(0));
        assertSame(page, GalveDexPreLoadWebViewActivity.activityHolder.activity);
        preload.loadUrl("about:blank");
        page.finish();
        // about:blank was loaded just before finishing, yet the last URL is the preload one again,
        // so finishing the page reloads the preload URL for the next show.
        assertEquals(preloadUrl, shadowOf(preload).getLastLoadedUrl());
    }

    @Test
    public void urlClientOpensOtherSchemesOutside() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(activity);
        UrlClient client = new UrlClient();
        WebView view = new WebView(activity);
        // An https address on ads.example is left to the WebView: the method returns false and no
        // intent is started.
        assertFalse(client.shouldOverrideUrlLoading(view, request("https://ads.example/page")));
        assertNull(nextStarted());
        // A market: link is taken over: the method returns true and starts an ACTION_VIEW intent
        // carrying the exact URL.
        assertTrue(client.shouldOverrideUrlLoading(view, request("market://details?id=game")));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=game", intent.getDataString());
        // another site opens outside too, away from the page's bridge
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://other.example/page")));
        assertEquals("https://other.example/page", nextStarted().getDataString());
    }

    /**
     * A minimal main-frame GET request with a gesture, enough for shouldOverrideUrlLoading to read
     * its URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void deviceIdIsTheStoredOneOrANewStoredOne() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(activity);
        // A stored value under the gaid key wins. With the preferences cleared, a new id of 32
        // lowercase hex characters is generated, saved, and returned again on the next call.
        prefs().edit().putString("galveDex_2020_gaid", "stored").commit();
        assertEquals("stored", GalveDexSDK.getDeviceId());
        prefs().edit().clear().commit();
        String id = GalveDexSDK.getDeviceId();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, prefs().getString("galveDex_2020_gaid", null));
        assertEquals(id, GalveDexSDK.getDeviceId());
    }

    @Test
    public void placementsLoadShowRotateAndOpenTheAd() throws Exception {
        GalveDexSDK.setSDKInit(false);
        try {
            // Before init, loadPlacement throws an Error whose message starts with "GalveDexSDK
            // init error". If it throws nothing, the AssertionError on the next line is caught as
            // well, but it fails the startsWith check, so the test still fails.
            GalveDexSDK.loadPlacement("p1", "u", 200, 100);
            throw new AssertionError("no Error before init");
        } catch (Error expected) {
            assertTrue(expected.getMessage().startsWith("GalveDexSDK init error"));
        }
        startAndWait();
        reports.clear();
        // A placement stored in preferences as JSON is loaded from there: width 50 (not the
        // requested 200) and its one creative, id 3.
        prefs().edit().putString("galveDex_2020_Placement_stored",
                "{\"width\":50,\"height\":60,\"creatives\":[{\"id\":3,\"src\":\"https://cdn.example/3.gif\"}]}").commit();
        GalveDexSDK.loadPlacement("stored", "u", 200, 100);
        assertEquals(50, GalveDexSDK.getPlacementInCache("stored").getWidth());
        // pop() takes the next creative from the placement's list.
        assertEquals(3, (int) GalveDexSDK.getPlacementInCache("stored").pop().getId());
        GalveDexSDK.loadPlacement("p1", "u", 200, 100);
        // Each successful load reports status 10 for its placement, in call order.
        assertEquals(List.of("update 10 stored", "update 10 p1"), reports);
        assertTrue(GalveDexSDK.isPlacementReady("p1"));
        assertFalse(GalveDexSDK.isPlacementReady("none"));
        PlacementDtoV2 dto = GalveDexSDK.getPlacementInCache("p1");
        // p1 had nothing stored, and its creatives number as many as PlacementManager.CREATIVES.
        assertEquals(PlacementManager.CREATIVES.size(), dto.getCreatives().size());

        // The entrance image goes to x 15, y 25, with the 200 by 100 size given to loadPlacement.
        GalveDexSDK.showInteractiveEntrance(activity, "p1", 15f, 25f, 0);
        idle();
        ImageView image = PlacementManager.imageViews.get("p1");
        assertEquals(15f, image.getX(), 0f);
        assertEquals(25f, image.getY(), 0f);
        assertEquals(200, image.getLayoutParams().width);
        assertEquals(100, image.getLayoutParams().height);
        // Glide fetches the creative and shows it
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        PlacementDtoV2.Creative first = PlacementManager.lastCreative;
        // Advancing the main looper's clock by 30 seconds runs the scheduled rotation, which must
        // switch to a different creative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotEquals(first, PlacementManager.lastCreative);

        GalveDexSDK.hideInteractiveEntrance(activity, "p1");
        assertEquals(View.GONE, image.getVisibility());
        // Showing again reuses the same ImageView and only makes it visible.
        GalveDexSDK.showInteractiveEntrance(activity, "p1", 15f, 25f, 0);
        assertEquals(View.VISIBLE, image.getVisibility());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing on a second activity returns a new overlay, so p1's layout map holds one entry
        // per activity: 2.
        FrameLayout overlay = GalveDexSDK.showInteractiveEntrance(other, "p1", 0);
        assertNotNull(overlay);
        assertEquals(2, PlacementManager.layouts.get("p1").size());

        // Drains any earlier intent so that the next one read is the one started by the click.
        nextStarted();
        image.performClick();
        // Clicking the entrance image opens the scene with p1 as its key.
        Intent intent = nextStarted();
        assertEquals("p1", intent.getStringExtra("sk"));
    }
}
