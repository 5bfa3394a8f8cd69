package com.oblaria.recette.droid.helpers

import android.app.Activity
import android.nfc.NfcAdapter

class NfcHelper(private val activity: Activity) {
    /**
     * True when the device has an NFC adapter, whether or not it is switched on.
     */
    fun isNfcSupported(): Boolean = NfcAdapter.getDefaultAdapter(activity) != null
}
