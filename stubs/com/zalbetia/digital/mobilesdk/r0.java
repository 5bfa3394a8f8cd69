// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the host platform.
package com.zalbetia.digital.mobilesdk;

public enum r0 {
    Native, Flutter
}
