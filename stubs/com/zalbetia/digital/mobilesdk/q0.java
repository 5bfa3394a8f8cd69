// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the callback of a call that succeeds or fails.
package com.zalbetia.digital.mobilesdk;

public interface q0 {
    void onSuccess();

    void a(g0 error);
}
