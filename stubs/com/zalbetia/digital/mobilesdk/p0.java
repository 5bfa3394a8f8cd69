// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the log level; c(name) maps Dart's string, ignoring case, to a level (ERROR when unknown).
package com.zalbetia.digital.mobilesdk;

public enum p0 {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;

    public static p0 c(String name) {
        for (p0 level : values()) if (level.name().equalsIgnoreCase(name)) return level;
        return ERROR;
    }
}
