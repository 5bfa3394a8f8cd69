// Stand-in for the Batch push SDK's Config (a push service, not served here).
package com.batch.android;

public class Config {
    public final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
