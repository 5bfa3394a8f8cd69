// Stand-in for the Zalbetia feedback SDK (not served here): a feedback event's data.
package com.zalbetia.digital.mobilesdk;

public class FeedbackListenerData {
    private final long timestamp;
    private final String engagementId;
    private final String clientCorrelationId;
    private final String payload;

    public FeedbackListenerData(long timestamp, String engagementId, String clientCorrelationId, String payload) {
        this.timestamp = timestamp;
        this.engagementId = engagementId;
        this.clientCorrelationId = clientCorrelationId;
        this.payload = payload;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getFeedbackClientCorrelationId() {
        return clientCorrelationId;
    }

    public String getPayload() {
        return payload;
    }
}
