// Stand-in for the Zalbetia feedback SDK (not served here): the callback of a call that succeeds or fails.
package com.zalbetia.digital.mobilesdk;

public interface ResultCallback {
    void onSuccess();

    void onError(SdkError error);
}
