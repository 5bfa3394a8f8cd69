// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls:
// the SDK's facade. It keeps its state in memory; a form is "displayed" by reporting it to the form
// listener, as the SDK's own UI would.
package com.zalbetia.digital.mobilesdk;

import android.app.Activity;
import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public final class s0 {
    static final int NOT_INITIALISED = 1;
    static final int STOPPED = 2;
    static final int INVALID_ARGUMENT = 3;
    static final int NO_ENGAGEMENT = 4;

    public static r0 platform;
    public static Application application;
    public static String token;
    public static boolean initialised;
    public static boolean stopped;
    public static boolean interceptEnabled = true;
    public static p0 logLevel = p0.ERROR;
    public static boolean debugForm;
    public static String userId;
    public static final Map<String, Object> customParameters = new HashMap<>();
    public static String locale;
    public static a0 appearance = a0.SYSTEM;
    public static Activity activity;
    public static k0 formListener;
    public static n0 interceptListener;
    public static i0 feedbackListener;
    public static c0 customInterceptListener;
    public static l0 displayedForm;

    private s0() {
    }

    /** Sets the host platform. */
    public static void w(r0 platform) {
        s0.platform = platform;
    }

    /** Initialises the SDK with the app's token; a blank token fails and leaves it uninitialised. */
    public static void g(Application application, String token, q0 callback) {
        if (token.trim().isEmpty()) {
            initialised = false;
            callback.a(new g0(INVALID_ARGUMENT, "The token is blank"));
            return;
        }
        s0.application = application;
        s0.token = token;
        initialised = true;
        stopped = false;
        callback.onSuccess();
    }

    /** Stops the SDK, clearing the user's data when asked. */
    public static void z(boolean clearData) {
        stopped = true;
        displayedForm = null;
        if (clearData) {
            userId = null;
            customParameters.clear();
        }
    }

    /** Undoes stop. */
    public static void l() {
        stopped = false;
    }

    /** Enables intercepts. */
    public static void d() {
        interceptEnabled = true;
    }

    /** Disables intercepts. */
    public static void c() {
        interceptEnabled = false;
    }

    public static void v(p0 level) {
        logLevel = level;
    }

    public static void r(boolean debug) {
        debugForm = debug;
    }

    public static void x(String userId) {
        s0.userId = userId;
    }

    /** Replaces the custom parameters. */
    public static void q(Map<String, Object> parameters) {
        customParameters.clear();
        if (parameters != null) customParameters.putAll(parameters);
    }

    /** Sets one custom parameter. */
    public static void p(String name, Object value) {
        if (name != null) customParameters.put(name, value);
    }

    public static void u(n0 listener) {
        interceptListener = listener;
    }

    public static void t(k0 listener) {
        formListener = listener;
    }

    public static void s(i0 listener) {
        feedbackListener = listener;
    }

    public static void o(c0 listener) {
        customInterceptListener = listener;
    }

    /** Sets the forms' locale; before sdkInit it is kept for init and the message says PreInit. */
    public static void B(String locale, b0 callback) {
        if (locale == null || locale.trim().isEmpty()) {
            callback.a(new g0(INVALID_ARGUMENT, "The locale is blank"));
            return;
        }
        s0.locale = locale;
        callback.b(initialised ? "Locale set to " + locale : "PreInit: locale " + locale + " is kept for sdkInit");
    }

    /** Reports what the host's own intercept UI did to the intercept listener. */
    public static void b(String engagementId, m0 action, h0 callback) {
        g0 error = notReady();
        if (error == null && (engagementId == null || engagementId.trim().isEmpty() || action == null)) {
            error = new g0(INVALID_ARGUMENT, "An engagement id and a known action type are needed");
        }
        if (error != null) {
            callback.a(error);
            return;
        }
        if (interceptListener != null) {
            o0 data = new o0(System.currentTimeMillis(), engagementId, "CustomIntercept", action.name(),
                    appearance, displayedAppearance());
            switch (action) {
                case DISPLAYED: interceptListener.e(data); break;
                case ACCEPTED: interceptListener.a(data); break;
                case DECLINED: interceptListener.c(data); break;
                case DEFERRED: interceptListener.d(data); break;
                case CLOSED: interceptListener.b(data); break;
            }
        }
        callback.a(null);
    }

    public static void n(a0 appearance) {
        s0.appearance = appearance;
    }

    /** Closes the displayed form. */
    public static void a(q0 callback) {
        g0 error = notReady();
        if (error == null && displayedForm == null) error = new g0(NO_ENGAGEMENT, "No engagement is displayed");
        if (error != null) {
            callback.a(error);
            return;
        }
        l0 closed = displayedForm;
        displayedForm = null;
        if (formListener != null) formListener.a(closed);
        callback.onSuccess();
    }

    /** Shows a form. */
    public static void y(String formId, q0 callback) {
        display(formId, "Code", callback);
    }

    /** Shows the form a notification points at. */
    public static void f(String formId, q0 callback) {
        display(formId, "Notification", callback);
    }

    /** The activity forms are shown on. */
    public static void m(Activity activity) {
        s0.activity = activity;
    }

    private static void display(String formId, String triggerType, q0 callback) {
        g0 error = notReady();
        if (error != null) {
            callback.a(error);
            return;
        }
        displayedForm = new l0(System.currentTimeMillis(), formId, triggerType, null, false, locale,
                locale != null ? locale : "en", appearance, displayedAppearance());
        if (formListener != null) formListener.c(displayedForm);
        callback.onSuccess();
    }

    private static a0 displayedAppearance() {
        return appearance == a0.SYSTEM ? a0.LIGHT : appearance;
    }

    private static g0 notReady() {
        if (!initialised) return new g0(NOT_INITIALISED, "The SDK is not initialised");
        if (stopped) return new g0(STOPPED, "The SDK is stopped");
        return null;
    }
}
