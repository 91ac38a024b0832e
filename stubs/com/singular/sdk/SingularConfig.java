// Stand-in for the Singular attribution SDK (not the real SDK): it logs what it is given.
package com.singular.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class SingularConfig {
    private final String apiKey;
    private final Map<String, String> globalProperties = new LinkedHashMap<>();
    private boolean oaidCollection = false;

    /**
     * The secret argument is dropped here, while the real SDK's config keeps it alongside the API
     * key.
     */
    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }

    public SingularConfig withOAIDCollection() {
        oaidCollection = true;
        return this;
    }

    @Override
    public String toString() {
        return "apiKey=" + apiKey + " globalProperties=" + globalProperties + " oaidCollection=" + oaidCollection;
    }
}
