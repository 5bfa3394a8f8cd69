// Stand-in for the Zalbetia feedback SDK (not served here): the log level; fromName(name) maps Dart's string, ignoring case, to a level (ERROR when unknown).
package com.zalbetia.digital.mobilesdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE;

    public static LogLevel fromName(String name) {
        for (LogLevel level : values()) if (level.name().equalsIgnoreCase(name)) return level;
        return ERROR;
    }
}
