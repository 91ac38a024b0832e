package placement;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galvedex.sdk.server.dto.PlacementDtoV2;

import core.ContextProvider;

import json.Json;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import util.StringUtil;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Sends placement events on ThreadPool. Show events are sent at most once per sk and creative id,
 * checked against reported.
 */
public final class PlacementReporter {

    public static Set<String> reported = Collections.synchronizedSet(new HashSet<String>());
    public static String userAgent = "";

    public static void reportEvent(final String sk, final String creativeId, final String event, final String gaid) {
        // The key joins sk and creative id, for example "s1_7".
        final String k = sk + "_" + creativeId;
        if (StringUtil.isEqual(event, "show")) {
            // skip shows for an activity without this placement's layout, and shows already reported;
            // a show is marked here, at once, so the same show reported again is skipped
            Map<Activity, FrameLayout> layout = PlacementManager.layouts.get(sk);
            if (layout != null && !layout.containsKey(ContextProvider.getCurrentActivity()) || !reported.add(k)) {
                return;
            }
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PlacementDtoV2.ReportInfo info = new PlacementDtoV2.ReportInfo();
                info.setEvent(event);
                info.setCreativeId(creativeId);
                info.setSk(sk);
                info.setGaid(gaid);
                info.setV("1.0.2");
                try {
                    Jsoup.connect("https://aios.soinluck.com/api/v1/placement/report")
                            .ignoreContentType(true)
                            .ignoreHttpErrors(true)
                            .method(Connection.Method.POST)
                            .header("User-Agent", PlacementReporter.userAgent)
                            .header("Content-Type", "application/json;charset=UTF-8")
                            .requestBody(Json.toJsonString(info))
                            .execute();
                } catch (Throwable e) {
                    // A request that throws unmarks its show, so a later report sends it again, and
                    // exceptions are swallowed. HTTP error statuses do not throw, so they still count.
                    if (StringUtil.isEqual(event, "show")) {
                        reported.remove(k);
                    }
                }
            }
        };
        // When the pool is full, AbortPolicy makes this call throw RejectedExecutionException to
        // the caller.
        ThreadPool.executor.execute(runnable);
    }
}
