// Stand-in for the Zalbetia feedback SDK (not served here): the callback of a locale update: onSuccess(message) on success, onError(error) on failure.
package com.zalbetia.digital.mobilesdk;

public interface LocaleCallback {
    void onSuccess(String message);

    void onError(SdkError error);
}
