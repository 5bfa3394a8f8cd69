// Stand-in for the Zalbetia feedback SDK (not served here): the callback of a custom intercept trigger: onComplete(null) on success, onComplete(error) on failure.
package com.zalbetia.digital.mobilesdk;

public interface CustomInterceptTriggerCallback {
    void onComplete(SdkError error);
}
