/*
 * Answers the pending closeEngagement call: onSuccess replies null, onError forwards a non-null
 * SdkError through plugin.sendError, and a null error leaves the call unanswered.
 */
package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.SdkError
import com.zalbetia.digital.mobilesdk.ResultCallback
import io.flutter.plugin.common.MethodChannel

internal class CloseEngagementCallback(
    private val result: MethodChannel.Result,
    private val plugin: ZalbetiaDigitalPlugin
) : ResultCallback {

    override fun onSuccess() {
        result.success(null)
    }

    override fun onError(error: SdkError?) {
        error?.let { plugin.sendError(result, it) }
    }
}
