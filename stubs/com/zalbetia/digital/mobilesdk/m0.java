// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: what the host's own intercept UI did; a(name) maps Dart's string, ignoring case (null when unknown).
package com.zalbetia.digital.mobilesdk;

public enum m0 {
    DISPLAYED, ACCEPTED, DECLINED, DEFERRED, CLOSED;

    public static m0 a(String name) {
        for (m0 action : values()) if (action.name().equalsIgnoreCase(name)) return action;
        return null;
    }
}
