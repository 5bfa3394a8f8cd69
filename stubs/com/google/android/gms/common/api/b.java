// Stand-in for Google Play services' API exception, under the name the app calls (the Tap and Pay
// device wallet is not here): a failure with a status code.
package com.google.android.gms.common.api;

public class b extends Exception {
    private final int statusCode;

    public b(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    /** The status code. */
    public int c() {
        return statusCode;
    }
}
