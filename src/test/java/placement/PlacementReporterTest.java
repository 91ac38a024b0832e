package placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import core.ContextProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacementReporterTest {
    /** What reached the placement server: the requests' bodies. */
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    /** Answers every https request on this machine with an empty 200, recording its body. */
    private static class RecordingConnection extends HttpURLConnection {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private boolean answered = false;

        RecordingConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() {}

        @Override
        public void disconnect() {}

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public int getResponseCode() {
            if (!answered) {
                answered = true;
                sent.add(body.toString());
            }
            return 200;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(new byte[0]);
        }
    }

    static {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new RecordingConnection(url);
            }
        });
    }

    private static void drain() throws InterruptedException {
        for (int i = 0; i < 250 && ThreadPool.executor.getCompletedTaskCount() < ThreadPool.executor.getTaskCount(); i++) {
            Thread.sleep(20);
        }
    }

    private static long shows(String sk, String creative) {
        return sent.stream().filter(b -> b.contains("\"creativeId\":\"" + creative + "\"")
                && b.contains("\"event\":\"show\"") && b.contains("\"sk\":\"" + sk + "\"")).count();
    }

    @Test
    public void aShowIsSentOncePerCreativeAndOnlyForTheOverlaysActivity() throws Exception {
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        ContextProvider.init(shown);
        Map<Activity, FrameLayout> layout = new HashMap<>();
        layout.put(shown, new FrameLayout(shown));
        PlacementManager.layouts.put("r1", layout);

        PlacementReporter.reportEvent("r1", "7", "show", "g");
        drain();
        PlacementReporter.reportEvent("r1", "7", "show", "g");
        PlacementReporter.reportEvent("r1", "8", "show", "g");
        drain();
        assertEquals(1, shows("r1", "7"));
        assertEquals(1, shows("r1", "8"));
        assertTrue(PlacementReporter.reported.contains("r1_7"));

        Robolectric.buildActivity(Activity.class).setup();
        PlacementReporter.reportEvent("r1", "9", "show", "g");
        drain();
        assertEquals(0, shows("r1", "9"));
    }
}
