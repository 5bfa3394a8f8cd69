// Stand-in for the Zalbetia feedback SDK (not served here): a form event's data.
package com.zalbetia.digital.mobilesdk;

public class FormListenerData {
    private final long timestamp;
    private final String engagementId;
    private final String triggerType;
    private final String url;
    private final boolean blocked;
    private final String localeSet;
    private final String localeDisplay;
    private final AppearanceMode appearanceSet;
    private final AppearanceMode appearanceDisplay;

    public FormListenerData(long timestamp, String engagementId, String triggerType, String url, boolean blocked,
              String localeSet, String localeDisplay, AppearanceMode appearanceSet, AppearanceMode appearanceDisplay) {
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

    public Long getTimestamp() {
        return timestamp;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public String getFormTriggerType() {
        return triggerType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getFormLocaleSet() {
        return localeSet;
    }

    public String getFormLocaleDisplay() {
        return localeDisplay;
    }

    public AppearanceMode getFormHeaderAppearanceSet() {
        return appearanceSet;
    }

    public AppearanceMode getFormHeaderAppearanceDisplay() {
        return appearanceDisplay;
    }
}
