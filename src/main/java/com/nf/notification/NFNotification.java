package com.nf.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * Named notifications from the game: each name may have one subscribed handler.
 */
public final class NFNotification {

    public interface Handler {
        String onNotify(String key, String param);
    }

    private static final Map<String, Handler> handlers = new HashMap<>();

    private NFNotification() {}

    public static void Subscribe(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public static void Push(String name, String key, String param) {
        Handler handler = handlers.get(name);
        if (handler != null) {
            handler.onNotify(key, param);
        }
    }

    /** The subscribed handler's answer, "" when nothing answers. */
    public static String PushGetString(String name, String key, String param) {
        Handler handler = handlers.get(name);
        String answer = handler == null ? null : handler.onNotify(key, param);
        return answer == null ? "" : answer;
    }
}
