// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: the form listener; each event does nothing unless overridden.
package com.zalbetia.digital.mobilesdk;

public class k0 {
    /** A form was closed. */
    public void a(l0 formData) {
    }

    /** A form was dismissed. */
    public void b(l0 formData) {
    }

    /** A form was displayed. */
    public void c(l0 formData) {
    }

    /** A link in a form was selected. */
    public void d(l0 formData) {
    }

    /** A form was submitted. */
    public void e(l0 formData) {
    }

    /** A form showed its thank-you prompt. */
    public void f(l0 formData) {
    }
}
