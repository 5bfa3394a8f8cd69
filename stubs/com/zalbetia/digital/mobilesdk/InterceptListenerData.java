// Stand-in for the Zalbetia feedback SDK (not served here): an intercept event's data.
package com.zalbetia.digital.mobilesdk;

public class InterceptListenerData {
    private final long timestamp;
    private final String engagementId;
    private final String engagementType;
    private final String reason;
    private final AppearanceMode appearanceSet;
    private final AppearanceMode appearanceDisplay;

    public InterceptListenerData(long timestamp, String engagementId, String engagementType, String reason,
                                 AppearanceMode appearanceSet, AppearanceMode appearanceDisplay) {
        this.timestamp = timestamp;
        this.engagementId = engagementId;
        this.engagementType = engagementType;
        this.reason = reason;
        this.appearanceSet = appearanceSet;
        this.appearanceDisplay = appearanceDisplay;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getEngagementType() {
        return engagementType;
    }

    public String getReason() {
        return reason;
    }

    public AppearanceMode getInterceptAppearanceSet() {
        return appearanceSet;
    }

    public AppearanceMode getInterceptAppearanceDisplay() {
        return appearanceDisplay;
    }
}
