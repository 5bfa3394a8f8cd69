// Stand-in for the Batch push SDK's BatchEventData (a push service, not served here).
package com.batch.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class BatchEventData {
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public BatchEventData put(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
