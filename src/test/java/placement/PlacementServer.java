package placement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Keeps the tests off the network: every http(s) request is answered here with a 200, and its body
 * is recorded. An image's address (a creative's .gif) gets a real image's bytes, anything else an
 * empty answer.
 */
public final class PlacementServer {
    /** What reached the server: the requests' bodies. */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    static {
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new RecordingConnection(url);
            }
        });
    }

    private PlacementServer() {}

    /** Installs the server once; later calls find it in place. */
    public static void install() {}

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
        public InputStream getInputStream() throws IOException {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            if (url.getPath().endsWith(".gif")) {
                ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
            }
            return new ByteArrayInputStream(image.toByteArray());
        }
    }
}
