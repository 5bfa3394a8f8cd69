package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.b0
import com.zalbetia.digital.mobilesdk.g0
import io.flutter.plugin.common.MethodChannel

/**
 * Replies to updateCustomLocale. Here the error parameter is non-null, so every failure reaches
 * sendError.
 */
internal class CustomLocaleCallback(
    private val result: MethodChannel.Result,
    private val plugin: ZalbetiaDigitalPlugin
) : b0 {

    override fun b(message: String) {
        // Messages mentioning "PreInit" leave the result unanswered
        if (!message.contains("PreInit")) {
            result.success(null)
        }
    }

    override fun a(error: g0) {
        plugin.sendError(result, error)
    }
}
