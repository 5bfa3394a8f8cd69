// Stand-in for the Zalbetia feedback SDK (not served here): the SDK's facade. It keeps its state in
// memory; a form is "displayed" by reporting it to the form listener, as the SDK's own UI would.
package com.zalbetia.digital.mobilesdk;

import android.app.Activity;
import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public final class ZalbetiaDigital {
    static final int NOT_INITIALISED = 1;
    static final int STOPPED = 2;
    static final int INVALID_ARGUMENT = 3;
    static final int NO_ENGAGEMENT = 4;

    public static Platform platform;
    public static Application application;
    public static String token;
    public static boolean initialised;
    public static boolean stopped;
    public static boolean interceptEnabled = true;
    public static LogLevel logLevel = LogLevel.ERROR;
    public static boolean debugForm;
    public static String userId;
    public static final Map<String, Object> customParameters = new HashMap<>();
    public static String locale;
    public static AppearanceMode appearance = AppearanceMode.SYSTEM;
    public static Activity activity;
    public static FormListener formListener;
    public static InterceptListener interceptListener;
    public static FeedbackListener feedbackListener;
    public static CustomInterceptListener customInterceptListener;
    public static FormListenerData displayedForm;

    private ZalbetiaDigital() {
    }

    /** Sets the host platform. */
    public static void setPlatform(Platform platform) {
        ZalbetiaDigital.platform = platform;
    }

    /** Initialises the SDK with the app's token; a blank token fails and leaves it uninitialised. */
    public static void sdkInit(Application application, String token, ResultCallback callback) {
        if (token.trim().isEmpty()) {
            initialised = false;
            callback.onError(new SdkError(INVALID_ARGUMENT, "The token is blank"));
            return;
        }
        ZalbetiaDigital.application = application;
        ZalbetiaDigital.token = token;
        initialised = true;
        stopped = false;
        callback.onSuccess();
    }

    /** Stops the SDK, clearing the user's data when asked. */
    public static void stopSDK(boolean clearData) {
        stopped = true;
        displayedForm = null;
        if (clearData) {
            userId = null;
            customParameters.clear();
        }
    }

    /** Undoes stop. */
    public static void revertStopSDK() {
        stopped = false;
    }

    /** Enables intercepts. */
    public static void enableIntercept() {
        interceptEnabled = true;
    }

    /** Disables intercepts. */
    public static void disableIntercept() {
        interceptEnabled = false;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setDebugForm(boolean debug) {
        debugForm = debug;
    }

    public static void setUserId(String userId) {
        ZalbetiaDigital.userId = userId;
    }

    /** Replaces the custom parameters. */
    public static void setCustomParameters(Map<String, Object> parameters) {
        customParameters.clear();
        if (parameters != null) customParameters.putAll(parameters);
    }

    /** Sets one custom parameter. */
    public static void setCustomParameter(String name, Object value) {
        if (name != null) customParameters.put(name, value);
    }

    public static void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    public static void setFormListener(FormListener listener) {
        formListener = listener;
    }

    public static void setFeedbackListener(FeedbackListener listener) {
        feedbackListener = listener;
    }

    public static void setCustomInterceptListener(CustomInterceptListener listener) {
        customInterceptListener = listener;
    }

    /** Sets the forms' locale; before sdkInit it is kept for init and the message says PreInit. */
    public static void updateCustomLocale(String locale, LocaleCallback callback) {
        if (locale == null || locale.trim().isEmpty()) {
            callback.onError(new SdkError(INVALID_ARGUMENT, "The locale is blank"));
            return;
        }
        ZalbetiaDigital.locale = locale;
        callback.onSuccess(initialised ? "Locale set to " + locale
                : "PreInit: locale " + locale + " is kept for sdkInit");
    }

    /** Reports what the host's own intercept UI did to the intercept listener. */
    public static void customInterceptTrigger(String engagementId, ActionType action,
                                              CustomInterceptTriggerCallback callback) {
        SdkError error = notReady();
        if (error == null && (engagementId == null || engagementId.trim().isEmpty() || action == null)) {
            error = new SdkError(INVALID_ARGUMENT, "An engagement id and a known action type are needed");
        }
        if (error != null) {
            callback.onComplete(error);
            return;
        }
        if (interceptListener != null) {
            InterceptListenerData data = new InterceptListenerData(System.currentTimeMillis(), engagementId,
                    "CustomIntercept", action.name(), appearance, displayedAppearance());
            switch (action) {
                case DISPLAYED: interceptListener.onInterceptDisplayed(data); break;
                case ACCEPTED: interceptListener.onInterceptAccepted(data); break;
                case DECLINED: interceptListener.onInterceptDeclined(data); break;
                case DEFERRED: interceptListener.onInterceptDeferred(data); break;
                case CLOSED: interceptListener.onInterceptClosed(data); break;
            }
        }
        callback.onComplete(null);
    }

    public static void setCustomAppearance(AppearanceMode appearance) {
        ZalbetiaDigital.appearance = appearance;
    }

    /** Closes the displayed form. */
    public static void closeEngagement(ResultCallback callback) {
        SdkError error = notReady();
        if (error == null && displayedForm == null) error = new SdkError(NO_ENGAGEMENT, "No engagement is displayed");
        if (error != null) {
            callback.onError(error);
            return;
        }
        FormListenerData closed = displayedForm;
        displayedForm = null;
        if (formListener != null) formListener.onFormClosed(closed);
        callback.onSuccess();
    }

    /** Shows a form. */
    public static void showForm(String formId, ResultCallback callback) {
        display(formId, "Code", callback);
    }

    /** Shows the form a notification points at. */
    public static void handleNotification(String formId, ResultCallback callback) {
        display(formId, "Notification", callback);
    }

    /** The activity forms are shown on. */
    public static void setActivity(Activity activity) {
        ZalbetiaDigital.activity = activity;
    }

    private static void display(String formId, String triggerType, ResultCallback callback) {
        SdkError error = notReady();
        if (error != null) {
            callback.onError(error);
            return;
        }
        displayedForm = new FormListenerData(System.currentTimeMillis(), formId, triggerType, null, false, locale,
                locale != null ? locale : "en", appearance, displayedAppearance());
        if (formListener != null) formListener.onFormDisplayed(displayedForm);
        callback.onSuccess();
    }

    private static AppearanceMode displayedAppearance() {
        return appearance == AppearanceMode.SYSTEM ? AppearanceMode.LIGHT : appearance;
    }

    private static SdkError notReady() {
        if (!initialised) return new SdkError(NOT_INITIALISED, "The SDK is not initialised");
        if (stopped) return new SdkError(STOPPED, "The SDK is stopped");
        return null;
    }
}
