// Stand-in for the Zalbetia feedback SDK (not served here): the appearance mode; fromName(name) maps Dart's string, ignoring case, to a mode (SYSTEM when unknown).
package com.zalbetia.digital.mobilesdk;

public enum AppearanceMode {
    LIGHT, DARK, SYSTEM;

    public static AppearanceMode fromName(String name) {
        for (AppearanceMode mode : values()) if (mode.name().equalsIgnoreCase(name)) return mode;
        return SYSTEM;
    }
}
