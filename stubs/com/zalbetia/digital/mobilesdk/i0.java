// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the feedback listener.
package com.zalbetia.digital.mobilesdk;

public interface i0 {
    /** Feedback was submitted. */
    void a(j0 data);
}
