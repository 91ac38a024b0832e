/*
 * Manages image placements shown as overlays on activities, keyed by a placement key sk.
 * loadPlacement makes sure a placement is in the static cache, either from shared preferences or
 * as a default built from the bundled creatives, and starts a background fetch that replaces it
 * with server data and persists it. showPlacement and displayPlacement add one transparent
 * FrameLayout per activity and key, then start a loop on the main-thread handler that re-renders
 * every 30 seconds until the activity is destroyed. renderCreative shows the next creative in one
 * ImageView per key and reports show and click events. The methods that write cache and loadStates
 * synchronize on the class.
 */
package placement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.server.dto.PlacementDtoV2;
import com.bumptech.glide.Glide;

import core.ContextProvider;

import json.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.StringUtil;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class PlacementManager {

    public enum LoadState {
        NONE, LOADING, LOADED
    }

    /**
     * Placement data per key, filled by loadPlacement and replaced by fetchPlacement.
     */
    public static final HashMap<String, PlacementDtoV2> cache = new HashMap<String, PlacementDtoV2>();
    /**
     * Per-key fetch state. Absent or NONE lets a fetch start, while LOADING and LOADED block new
     * ones; a failed fetch resets the state to NONE.
     */
    public static final HashMap<String, LoadState> loadStates = new HashMap<String, LoadState>();
    /**
     * Fallback creatives for keys with no stored placement. loadPlacement shuffles a copy, so this
     * list keeps its order.
     */
    public static final ArrayList<PlacementDtoV2.Creative> CREATIVES = new ArrayList<PlacementDtoV2.Creative>();
    /**
     * One ImageView per key, reused across activities; renderCreative moves it into the current
     * root.
     */
    public static final HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
    /**
     * Per key, the overlay root created for each activity. refreshPlacement removes an activity's
     * entry once that activity is destroyed.
     */
    public static HashMap<String, Map<Activity, FrameLayout>> layouts = new HashMap<String, Map<Activity, FrameLayout>>();

    /**
     * Holds the creative rendered most recently.
     */
    public static PlacementDtoV2.Creative lastCreative = null;
    /**
     * Bound to the main looper, whichever thread first loads this class. Every refresh and render
     * loop is posted here.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        CREATIVES.add(new PlacementDtoV2.Creative(7, "https://cdn.soinluck.com/images/f4d17d572bd0444bb5daabdf6f4d2ce4.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(14, "https://cdn.soinluck.com/images/dd1acb1b9ef3405e8bad792296a83d80.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(20, "https://cdn.soinluck.com/images/a2124dc2df064864a3a0517dcc859268.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(21, "https://cdn.soinluck.com/images/9d8c56674e4a4d3cacf0b39ca493d3d7.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(23, "https://cdn.soinluck.com/images/ec79c18e75274753809f61d43a663a12.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(24, "https://cdn.soinluck.com/images/3756ff2e6af14fc8b83570b99e0afcab.gif"));
        CREATIVES.add(new PlacementDtoV2.Creative(28, "https://cdn.soinluck.com/images/a3aeeeb6611a43888e55d17efa55bae2.gif"));
    }

    /**
     * Does nothing for a null or destroyed activity, or when no view exists yet for the key.
     * Exceptions from setVisibility are swallowed.
     */
    public static void hidePlacement(final Activity activity, String sk) {
        if (activity == null || activity.isDestroyed())
            return;
        final ImageView imageView = imageViews.get(sk);
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        imageView.setVisibility(View.GONE);
                    } catch (Throwable e) {}
                }
            });
        }
    }

    /**
     * layouts.get runs on the calling thread, and the branch below runs later on the UI thread.
     * There are three cases: no map exists for the key, so one is created and stored; the map
     * lacks this activity, so an entry is added; or a root already exists, so the existing
     * ImageView is only made visible again. In the first two cases a full-screen transparent root
     * is added and the refresh loop is posted with the given y and x.
     */
    public static synchronized void showPlacement(final Activity activity, final String sk, final float y, final float x) {
        final Map<Activity, FrameLayout> layout = layouts.get(sk);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // create the overlay layout for this activity
                if (layout == null) {
                    // The map is registered only after the loop is posted. The loop's first run
                    // comes later on the main looper, so the entry is present by then.
                    Map<Activity, FrameLayout> layout = new HashMap<Activity, FrameLayout>();
                    final FrameLayout root = new FrameLayout(activity);
                    root.setBackgroundColor(Color.TRANSPARENT);
                    activity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlacement(activity, root, sk, y, x);
                        }
                    });

                    layout.put(activity, root);
                    layouts.put(sk, layout);
                } else if (layout.get(activity) == null) {
                    final FrameLayout root = new FrameLayout(activity);
                    root.setBackgroundColor(Color.TRANSPARENT);
                    activity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlacement(activity, root, sk, y, x);
                        }
                    });
                    layout.put(activity, root);
                } else {
                    final ImageView imageView = imageViews.get(sk);
                    if (imageView != null) {
                        // This already runs on the UI thread, so the nested runOnUiThread executes
                        // the change at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    imageView.setVisibility(View.VISIBLE);
                                } catch (Throwable e) {}
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Step one fills cache once per key, using stored JSON if it parses, or else a default with
     * the given size, a preload link and a shuffled copy of CREATIVES. Step two starts a fetch
     * unless one is loading or already loaded. The SDK listener's onPlacementLoadSuccess is called
     * at the end on every call, even before the fetch finishes or if it later fails.
     */
    public static synchronized void loadPlacement(final String sk, final String gaid, final String type, final int width, final int height) {
        if (!cache.containsKey(sk)) {
            PlacementDtoV2 dto = null;
            SharedPreferences prefs = ContextProvider.getContext().getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE);
            String key = "galveDex_2020_Placement_" + sk;
            String str = prefs.getString(key, null);
            if (!StringUtil.isEmpty(str)) {
                try {
                    // A parse failure is ignored and falls through to the default placement.
                    dto = Json.parseAs(str, PlacementDtoV2.class);
                } catch (Throwable e) {}
            }
            if (dto != null) {
                cache.put(sk, dto);
            } else {
                dto = new PlacementDtoV2();
                dto.setWidth(width);
                dto.setHeight(height);
                // The link uses the SDK's GAID rather than the gaid argument.
                String lzdid = GalveDexSDK.getGAID();
                dto.setLink(String.format("https://aios.soinluck.com/scene?sk=%s&lzdid=%s&preload=1", sk, lzdid));
                ArrayList<PlacementDtoV2.Creative> creatives = new ArrayList<PlacementDtoV2.Creative>(CREATIVES);
                Collections.shuffle(creatives);
                dto.setCreatives(creatives);
                cache.put(sk, dto);
            }

        }
        LoadState loadState = loadStates.get(sk);
        if (loadState == null || loadState == LoadState.NONE) {
            // The key is marked LOADING before the task is submitted, so a second call during the
            // fetch does not start another.
            loadStates.put(sk, LoadState.LOADING);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchPlacement(sk, gaid, type, width, height);
                        // The state write takes the class lock itself because it runs on a pool
                        // thread, outside the synchronized loadPlacement.
                        synchronized (PlacementManager.class) {
                            loadStates.put(sk, LoadState.LOADED);
                        }
                    } catch (Throwable e) {
                        synchronized (PlacementManager.class) {
                            // Any failure in fetchPlacement resets the key to NONE, so a later
                            // loadPlacement call retries.
                            loadStates.put(sk, LoadState.NONE);
                        }
                    }
                }
            };
            // The pool rejects the task with RejectedExecutionException when 8 threads are busy
            // and 16 tasks are queued, and that exception leaves this method.
            ThreadPool.executor.execute(runnable);
        }

        GalveDexSDK.getListener().onPlacementLoadSuccess(sk);
    }

    /**
     * Follows the same three cases as showPlacement, but the root wraps its content and the loop
     * renders at x 0 and y 0.
     */
    public static synchronized void displayPlacement(final Activity activity, final String sk) {
        final Map<Activity, FrameLayout> layout = layouts.get(sk);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout == null) {
                    Map<Activity, FrameLayout> layout = new HashMap<Activity, FrameLayout>();
                    final FrameLayout root = new FrameLayout(activity);
                    root.setBackgroundColor(Color.TRANSPARENT);
                    activity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlacement(activity, root, sk, 0, 0);
                        }
                    });

                    layout.put(activity, root);
                    layouts.put(sk, layout);
                } else if (layout.get(activity) == null) {
                    final FrameLayout root = new FrameLayout(activity);
                    root.setBackgroundColor(Color.TRANSPARENT);
                    activity.addContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPlacement(activity, root, sk, 0, 0);
                        }
                    });
                    layout.put(activity, root);
                } else {
                    final ImageView imageView = imageViews.get(sk);
                    if (imageView != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    imageView.setVisibility(View.VISIBLE);
                                } catch (Throwable e) {}
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * HTTP error statuses do not throw because ignoreHttpErrors is set, so an error body still
     * reaches the JSON parse; failures there propagate to the caller.
     */
    public static void fetchPlacement(String sk, String gaid, String type, int width, int height) throws IOException {
        String link = String.format("https://aios.soinluck.com/api/v1/placement/get/v2?sk=%s&gaid=%s&type=%s&width=%s&height=%s", sk, gaid, type, width, height);
        Connection req = Jsoup.connect(link)
                .ignoreContentType(true)
                .ignoreHttpErrors(true)
                .header("User-Agent", PlacementReporter.userAgent);
        String data = req.execute().body();

        PlacementDtoV2 dto = Json.parse(data).getObject("data", PlacementDtoV2.class);
        // Width and height come from the caller and override what the server sent.
        dto.setWidth(width);
        dto.setHeight(height);

        // Shuffles the creative list in place, so each fetch gives a new display order.
        Collections.shuffle(dto.getCreatives());

        // Memory is updated before persisting, so a failed write still leaves the fresh data in
        // use. The lock is loadPlacement's, which writes the same map.
        synchronized (PlacementManager.class) {
            cache.put(sk, dto);
        }
        // Persists to the same preferences file and key format that loadPlacement reads. commit
        // writes synchronously on this pool thread, and any failure is ignored.
        try {
            String str = Json.toJsonString(dto);
            SharedPreferences prefs = ContextProvider.getContext().getSharedPreferences("galveDex_properties", Context.MODE_PRIVATE);
            String key = "galveDex_2020_Placement_" + sk;
            prefs.edit()
                    .putString(key, str)
                    .commit();
        } catch (Throwable e) {}
    }

    /**
     * Runs on the main handler. For a destroyed activity it drops that activity's root from
     * layouts and stops; otherwise it renders once and reschedules itself 30000 ms later. Each
     * root added by showPlacement or displayPlacement starts its own loop.
     */
    public static void refreshPlacement(final Activity activity, final FrameLayout root, final String sk, final float y, final float x) {
        if (activity.isDestroyed()) {
            Map<Activity, FrameLayout> layout = layouts.get(sk);
            if (layout != null) {
                layout.remove(activity);
            }
            return;
        }
        renderCreative(activity, root, sk, y, x);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPlacement(activity, root, sk, y, x);
            }
        }, 30000);
    }

    /**
     * Takes the SDK's cached placement, not this class's cache map, and pop gives the next
     * creative. A null placement, a null creative or a destroyed activity skips this round but
     * does not end the loop.
     */
    public static void renderCreative(final Activity activity, final FrameLayout root, final String sk, final float y, final float x) {
        final PlacementDtoV2 dto = GalveDexSDK.getPlacementInCache(sk);
        if (dto == null) return;
        final PlacementDtoV2.Creative creative = dto.pop();
        if (creative == null) return;
        if (activity.isDestroyed()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = imageViews.get(sk);
                if (imageView == null) {
                    // The view outlives this activity, so it holds the application's context.
                    imageView = new ImageView(activity.getApplicationContext());
                    imageViews.put(sk, imageView);
                } else if (imageView.getVisibility() != View.VISIBLE)
                    return;
                // The click handler is replaced each round, so a click reports the creative shown
                // most recently.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GalveDexSDK.openInteractiveAdsWithoutReport(sk, 0, 1);
                        GalveDexSDK.reportPlacementEvent(sk, creative.getId().toString(), "click", GalveDexSDK.getGAID());
                    }
                });
                // The single view is detached from its previous root, which may belong to another
                // activity, before being added to this one.
                if (imageView.getParent() != null) {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
                // The view takes the placement's width and height in pixels and is positioned at x
                // and y within the root.
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dto.getWidth(), dto.getHeight());
                imageView.setX(x);
                imageView.setY(y);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(root).load(creative.getSrc()).into(imageView);
                root.addView(imageView, lp);
                // lastCreative and the show report are set only after the view is attached.
                lastCreative = creative;
                GalveDexSDK.reportPlacementEvent(sk, creative.getId().toString(), "show", GalveDexSDK.getGAID());
            }
        });
    }

}
