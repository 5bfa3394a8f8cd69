// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the callback of a locale update: b(message) on success, a(error) on failure.
package com.zalbetia.digital.mobilesdk;

public interface b0 {
    void b(String message);

    void a(g0 error);
}
