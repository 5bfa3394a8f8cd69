// Stand-in for the Zalbetia feedback SDK (not served here): an error, with its code and message.
package com.zalbetia.digital.mobilesdk;

public class SdkError {
    private final int code;
    private final String message;

    public SdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
