// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: a form event's data.
package com.zalbetia.digital.mobilesdk;

public class l0 {
    private final long timestamp;
    private final String engagementId;
    private final String triggerType;
    private final String url;
    private final boolean blocked;
    private final String localeSet;
    private final String localeDisplay;
    private final a0 appearanceSet;
    private final a0 appearanceDisplay;

    public l0(long timestamp, String engagementId, String triggerType, String url, boolean blocked,
              String localeSet, String localeDisplay, a0 appearanceSet, a0 appearanceDisplay) {
        this.timestamp = timestamp;
        this.engagementId = engagementId;
        this.triggerType = triggerType;
        this.url = url;
        this.blocked = blocked;
        this.localeSet = localeSet;
        this.localeDisplay = localeDisplay;
        this.appearanceSet = appearanceSet;
        this.appearanceDisplay = appearanceDisplay;
    }

    public Long g() {
        return timestamp;
    }

    public String a() {
        return engagementId;
    }

    public String f() {
        return triggerType;
    }

    public String h() {
        return url;
    }

    public Boolean i() {
        return blocked;
    }

    public String e() {
        return localeSet;
    }

    public String d() {
        return localeDisplay;
    }

    public a0 c() {
        return appearanceSet;
    }

    public a0 b() {
        return appearanceDisplay;
    }
}
