/*
 * Checks PlacementReporter's show deduplication and its rule that a show is sent only for the
 * overlay's activity. It does this by counting the request bodies PlacementServer records.
 */
package placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import core.ContextProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacementReporterTest {
    static {
        PlacementServer.install();
    }

    /** Waits, up to five seconds, for what the test checks. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This only sleeps, without idling the main looper; the report requests reach
        // PlacementServer without it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    private static long shows(String sk, String creative) {
        // Copies the synchronized list before streaming it, because reporting threads may add to
        // it meanwhile. A body counts when it names the creative, event show and the sk.
        return new ArrayList<>(PlacementServer.sent).stream().filter(b -> b.contains("\"creativeId\":\"" + creative + "\"")
                && b.contains("\"event\":\"show\"") && b.contains("\"sk\":\"" + sk + "\"")).count();
    }

    @Test
    public void aShowIsSentOncePerCreativeAndOnlyForTheOverlaysActivity() throws Exception {
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(shown);
        Map<Activity, FrameLayout> layout = new HashMap<>();
        layout.put(shown, new FrameLayout(shown));
        // r1's overlay is registered only for the shown activity.
        PlacementManager.layouts.put("r1", layout);

        PlacementReporter.reportEvent("r1", "7", "show", "g");
        // marked at once, so the same show reported again before its request returns is not sent
        assertTrue(PlacementReporter.reported.contains("r1_7"));
        PlacementReporter.reportEvent("r1", "7", "show", "g");
        PlacementReporter.reportEvent("r1", "8", "show", "g");
        waitFor(() -> shows("r1", "7") == 1 && shows("r1", "8") == 1);
        assertEquals(1, shows("r1", "7"));
        assertEquals(1, shows("r1", "8"));

        // Building another activity moves the foreground away from r1's overlay activity. A show
        // for creative 9 is then neither sent nor marked as reported, and both checks hold at
        // once.
        Robolectric.buildActivity(Activity.class).setup();
        PlacementReporter.reportEvent("r1", "9", "show", "g");
        assertEquals(0, shows("r1", "9"));
        assertFalse(PlacementReporter.reported.contains("r1_9"));
    }
}
