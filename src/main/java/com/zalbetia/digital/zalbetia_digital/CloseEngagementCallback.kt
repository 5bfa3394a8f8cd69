package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.g0
import com.zalbetia.digital.mobilesdk.q0
import io.flutter.plugin.common.MethodChannel

/**
 * Replies to closeEngagement: null on success, or an error through sendError. A null error sends
 * nothing.
 */
internal class CloseEngagementCallback(
    private val result: MethodChannel.Result,
    private val plugin: ZalbetiaDigitalPlugin
) : q0 {

    override fun onSuccess() {
        result.success(null)
    }

    override fun a(error: g0?) {
        error?.let { plugin.sendError(result, it) }
    }
}
