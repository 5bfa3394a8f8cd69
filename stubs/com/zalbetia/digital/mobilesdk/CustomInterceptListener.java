// Stand-in for the Zalbetia feedback SDK (not served here): the custom intercept listener.
package com.zalbetia.digital.mobilesdk;

public interface CustomInterceptListener {
    /** The targeting evaluation chose an engagement for a custom intercept. */
    void onTargetEvaluationSuccess(CustomInterceptListenerData data);
}
