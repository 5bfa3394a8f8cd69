// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the appearance mode; a(name) maps Dart's string, ignoring case, to a mode (SYSTEM when unknown).
package com.zalbetia.digital.mobilesdk;

public enum a0 {
    LIGHT, DARK, SYSTEM;

    public static a0 a(String name) {
        for (a0 mode : values()) if (mode.name().equalsIgnoreCase(name)) return mode;
        return SYSTEM;
    }
}
