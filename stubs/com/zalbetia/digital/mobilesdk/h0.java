// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the callback of a custom intercept trigger: a(null) on success, a(error) on failure.
package com.zalbetia.digital.mobilesdk;

public interface h0 {
    void a(g0 error);
}
