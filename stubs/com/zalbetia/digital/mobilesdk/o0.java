// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: an intercept event's data.
package com.zalbetia.digital.mobilesdk;

public class o0 {
    private final long timestamp;
    private final String engagementId;
    private final String engagementType;
    private final String reason;
    private final a0 appearanceSet;
    private final a0 appearanceDisplay;

    public o0(long timestamp, String engagementId, String engagementType, String reason, a0 appearanceSet,
              a0 appearanceDisplay) {
        this.timestamp = timestamp;
        this.engagementId = engagementId;
        this.engagementType = engagementType;
        this.reason = reason;
        this.appearanceSet = appearanceSet;
        this.appearanceDisplay = appearanceDisplay;
    }

    public Long f() {
        return timestamp;
    }

    public String a() {
        return engagementId;
    }

    public String b() {
        return engagementType;
    }

    public String e() {
        return reason;
    }

    public a0 d() {
        return appearanceSet;
    }

    public a0 c() {
        return appearanceDisplay;
    }
}
