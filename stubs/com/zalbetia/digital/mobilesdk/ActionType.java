// Stand-in for the Zalbetia feedback SDK (not served here): what the host's own intercept UI did; fromName(name) maps Dart's string, ignoring case (null when unknown).
package com.zalbetia.digital.mobilesdk;

public enum ActionType {
    DISPLAYED, ACCEPTED, DECLINED, DEFERRED, CLOSED;

    public static ActionType fromName(String name) {
        for (ActionType action : values()) if (action.name().equalsIgnoreCase(name)) return action;
        return null;
    }
}
