/*
 * Answers the pending updateCustomLocale call: onSuccess replies null unless the message contains
 * "PreInit", and onError always forwards the SdkError through plugin.sendError, which stringifies
 * its code.
 */
package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.LocaleCallback
import com.zalbetia.digital.mobilesdk.SdkError
import io.flutter.plugin.common.MethodChannel

internal class CustomLocaleCallback(
    private val result: MethodChannel.Result,
    private val plugin: ZalbetiaDigitalPlugin
) : LocaleCallback {

    override fun onSuccess(message: String) {
        // Messages mentioning "PreInit" leave the result unanswered
        if (!message.contains("PreInit")) {
            result.success(null)
        }
    }

    override fun onError(error: SdkError) {
        plugin.sendError(result, error)
    }
}
