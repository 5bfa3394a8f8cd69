package com.oblaria.recette.droid.channels

import android.app.Activity
import com.oblaria.recette.droid.helpers.NfcHelper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Channels NFC-related functionalities between Flutter and the Android host.
 *
 * @param flutterEngine The Flutter engine used to set up the method channel.
 * @param activity The current Flutter activity context.
 */
class NfcChannel(
    flutterEngine: FlutterEngine,
    private val activity: Activity
) {
    /**
     * The channel name must match the one used on the Dart side, or calls fall through unanswered.
     */
    private val channel = MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        "nfcChannel"
    )

    /**
     * Built once per channel with the activity passed at construction, and reused for every call.
     */
    private var nfcHelper = NfcHelper(activity)

    /**
     * Registers the method call handler to listen to incoming calls from Flutter.
     */
    fun register() {
        // Only "isNfcSupported" is answered. Every other method name gets notImplemented, which
        // the Dart side sees as a MissingPluginException.
        channel.setMethodCallHandler { call, result ->
            handleNfcCall(call, result)
        }
    }

    /**
     * Handles method calls from Flutter.
     *
     * @param call The method call from Flutter containing the operation to perform.
     * @param result The result callback to send back responses to Flutter.
     */
    private fun handleNfcCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isNfcSupported" -> {
                // Check if NFC is supported on the device and notify Flutter.
                val isSupported = nfcHelper.isNfcSupported()
                // Replies synchronously on the platform thread with the helper's Boolean answer.
                result.success(isSupported)
            }
            else -> {
                // For unrecognized method calls, notify Flutter.
                result.notImplemented()
            }
        }
    }
}
