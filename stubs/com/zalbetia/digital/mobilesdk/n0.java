// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the intercept listener.
package com.zalbetia.digital.mobilesdk;

public interface n0 {
    /** The intercept was accepted. */
    void a(o0 data);

    /** The intercept was closed. */
    void b(o0 data);

    /** The intercept was declined. */
    void c(o0 data);

    /** The intercept was deferred. */
    void d(o0 data);

    /** The intercept was displayed. */
    void e(o0 data);

    /** The intercept asked for an in-app review. */
    void f(o0 data);
}
