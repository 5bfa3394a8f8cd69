// Stand-in for the Zalbetia feedback SDK (not served here): the host platform.
package com.zalbetia.digital.mobilesdk;

public enum Platform {
    Native, Flutter
}
