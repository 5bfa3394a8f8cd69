// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the custom intercept listener.
package com.zalbetia.digital.mobilesdk;

public interface c0 {
    /** The targeting evaluation chose an engagement for a custom intercept. */
    void a(d0 data);
}
