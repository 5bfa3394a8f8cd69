// Stand-in for the Zalbetia feedback SDK (not served here): the intercept listener.
package com.zalbetia.digital.mobilesdk;

public interface InterceptListener {
    /** The intercept was accepted. */
    void onInterceptAccepted(InterceptListenerData data);

    /** The intercept was closed. */
    void onInterceptClosed(InterceptListenerData data);

    /** The intercept was declined. */
    void onInterceptDeclined(InterceptListenerData data);

    /** The intercept was deferred. */
    void onInterceptDeferred(InterceptListenerData data);

    /** The intercept was displayed. */
    void onInterceptDisplayed(InterceptListenerData data);

    /** The intercept asked for an in-app review. */
    void onInterceptTriggerInAppReview(InterceptListenerData data);
}
