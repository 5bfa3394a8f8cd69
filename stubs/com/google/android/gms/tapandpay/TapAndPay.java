// Stand-in for Google Pay's Tap and Pay entry point (a device wallet, not here): gives the client.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public final class TapAndPay {
    private TapAndPay() {
    }

    /** The client for this device's wallet. */
    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient();
    }
}
