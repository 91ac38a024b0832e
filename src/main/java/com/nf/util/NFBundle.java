package com.nf.util;

import java.util.HashMap;
import java.util.Map;

/**
 * String values of an event; recycle clears it once the event is handed on.
 */
public class NFBundle {
    private final Map<String, String> values = new HashMap<>();

    public static NFBundle create(String key, String value) {
        NFBundle bundle = new NFBundle();
        bundle.putString(key, value);
        return bundle;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void recycle() {
        values.clear();
    }
}
