// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: an error, with b() its code and c() its message.
package com.zalbetia.digital.mobilesdk;

public class g0 {
    private final int code;
    private final String message;

    public g0(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }
}
