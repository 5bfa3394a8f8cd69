// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: a feedback event's data.
package com.zalbetia.digital.mobilesdk;

public class j0 {
    private final long timestamp;
    private final String engagementId;
    private final String clientCorrelationId;
    private final String payload;

    public j0(long timestamp, String engagementId, String clientCorrelationId, String payload) {
        this.timestamp = timestamp;
        this.engagementId = engagementId;
        this.clientCorrelationId = clientCorrelationId;
        this.payload = payload;
    }

    public Long d() {
        return timestamp;
    }

    public String a() {
        return engagementId;
    }

    public String b() {
        return clientCorrelationId;
    }

    public String c() {
        return payload;
    }
}
