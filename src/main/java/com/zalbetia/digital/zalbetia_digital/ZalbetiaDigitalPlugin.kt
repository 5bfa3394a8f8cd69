package com.zalbetia.digital.zalbetia_digital

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zalbetia.digital.mobilesdk.a0
import com.zalbetia.digital.mobilesdk.c0
import com.zalbetia.digital.mobilesdk.d0
import com.zalbetia.digital.mobilesdk.g0
import com.zalbetia.digital.mobilesdk.h0
import com.zalbetia.digital.mobilesdk.i0
import com.zalbetia.digital.mobilesdk.j0
import com.zalbetia.digital.mobilesdk.k0
import com.zalbetia.digital.mobilesdk.l0
import com.zalbetia.digital.mobilesdk.m0
import com.zalbetia.digital.mobilesdk.n0
import com.zalbetia.digital.mobilesdk.o0
import com.zalbetia.digital.mobilesdk.p0
import com.zalbetia.digital.mobilesdk.r0
import com.zalbetia.digital.mobilesdk.s0
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Bridges calls on the "zalbetia_digital" channel to s0. Listener events go back to Dart on
 * separate per-mixin channels, and each one is created only when its set...Mixin call arrives.
 */
class ZalbetiaDigitalPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

    private val METHOD_CHANNEL = "zalbetia_digital"

    private val FORM_MIXIN_METHOD_CHANNEL = "zalbetia_digital_form_mixin"
    private val INTERCEPT_MIXIN_METHOD_CHANNEL = "zalbetia_digital_intercept_mixin"
    private val FEEDBACK_MIXIN_METHOD_CHANNEL = "zalbetia_digital_feedback_mixin"
    private val CUSTOM_INTERCEPT_MIXIN_METHOD_CHANNEL = "zalbetia_digital_custom_intercept_mixin"
    /**
     * Set on attach and cleared on every detach path. Only onAttachedToActivity passes it to s0.m.
     */
    private var activity: Activity? = null

    private lateinit var context: Context

    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding

    private lateinit var channel: MethodChannel
    /**
     * The listener channels stay uninitialized until their set...Mixin call runs. Calling the
     * matching on...Event before that throws UninitializedPropertyAccessException.
     */
    private lateinit var channelFormListener: MethodChannel
    private lateinit var channelInterceptListener: MethodChannel
    private lateinit var channelFeedbackListener: MethodChannel
    private lateinit var channelCustomInterceptListener: MethodChannel

    /**
     * Reads pluginBinding, so it must only run after onAttachedToEngine has stored it.
     */
    private fun createChannel(method_channel: String): MethodChannel {
        return MethodChannel(pluginBinding.binaryMessenger, method_channel)
    }

    /**
     * Returns a new listener with no overrides.
     */
    fun ZalbetiaDigitalPlugin.createFormListener(): k0 {
        return EmptyFormListener()
    }

    /**
     * Every key is sent even when formData is null. The trigger type and header appearance values
     * go through string templates, so a null becomes the text "null" rather than a null value.
     */
    fun onFormEvent(methodName: String, formData: l0?) {
        val data = mapOf(
            "timestamp" to formData?.g(),
            "engagementId" to formData?.a(),
            "formTriggerType" to "${formData?.f()}",
            "url" to formData?.h(),
            "isBlocked" to formData?.i(),
            "formLocaleSet" to formData?.e(),
            "formLocaleDisplay" to formData?.d(),
            "formHeaderAppearanceSet" to "${formData?.c()}",
            "formHeaderAppearanceDisplay" to "${formData?.b()}"
        )

        channelFormListener.invokeMethod(methodName, data)
    }

    /**
     * Unlike onFormEvent, these fields use ?.toString(), so a null stays null in the map sent to
     * Dart.
     */
    fun onInterceptEvent(methodName: String, mdInterceptListenerData: o0?) {
        val data = mapOf(
            "timestamp" to mdInterceptListenerData?.f(),
            "engagementId" to mdInterceptListenerData?.a(),
            "engagementType" to mdInterceptListenerData?.b()?.toString(),
            "reason" to mdInterceptListenerData?.e(),
            "interceptAppearanceSet" to mdInterceptListenerData?.d()?.toString(),
            "interceptAppearanceDisplay" to mdInterceptListenerData?.c()?.toString()
        )

        channelInterceptListener.invokeMethod(methodName, data)
    }

    fun onFeedbackEvent(methodName: String, mdFeedbackListenerData: j0?) {
        val data = mapOf(
            "timestamp" to mdFeedbackListenerData?.d(),
            "engagementId" to mdFeedbackListenerData?.a(),
            "feedbackClientCorrelationId" to mdFeedbackListenerData?.b(),
            "payload" to mdFeedbackListenerData?.c()
        )

        channelFeedbackListener.invokeMethod(methodName, data)
    }

    /**
     * The nested "payload" map is always present. When a() is null, each of its five entries is
     * null.
     */
    fun onCustomInterceptEvent(methodName: String, mdCustomInterceptListenerData: d0?) {
        val data = mapOf(
            "engagementId" to mdCustomInterceptListenerData?.b(),
            "formPreloadTimestamp" to mdCustomInterceptListenerData?.d(),
            "engagementType" to mdCustomInterceptListenerData?.c()?.toString(),
            "payload" to mapOf(
                "titleText" to mdCustomInterceptListenerData?.a()?.f(),
                "subtitleText" to mdCustomInterceptListenerData?.a()?.e(),
                "provideFeedbackText" to mdCustomInterceptListenerData?.a()?.d(),
                "declineText" to mdCustomInterceptListenerData?.a()?.b(),
                "deferText" to mdCustomInterceptListenerData?.a()?.c()
            ),
            "targetingEvaluationTimestamp" to mdCustomInterceptListenerData?.e()
        )

        channelCustomInterceptListener.invokeMethod(methodName, data)
    }


    /**
     * The error code is the string form of error.b(), and details are always null.
     */
    internal fun sendError(result: MethodChannel.Result, error: g0) {
        result.error("${error.b()}", error.c(), null)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Stored first because createChannel reads pluginBinding.
        pluginBinding = flutterPluginBinding
        context = flutterPluginBinding.applicationContext
        channel = createChannel(METHOD_CHANNEL)
        channel.setMethodCallHandler(this)

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        activity = null
        channel.setMethodCallHandler(null)
        if (::channelFormListener.isInitialized) channelFormListener.setMethodCallHandler(null)
        if (::channelInterceptListener.isInitialized) channelInterceptListener.setMethodCallHandler(null)
        if (::channelFeedbackListener.isInitialized) channelFeedbackListener.setMethodCallHandler(null)
        if (::channelCustomInterceptListener.isInitialized) channelCustomInterceptListener.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "sdkInit" -> {
                // Runs before the token check, so it happens even when "token" is absent. In that
                // case s0.g is not called and no reply is sent.
                s0.w(r0.Flutter)
                call.argument<String>("token")?.let { token ->
                    s0.g(context as Application, token, SdkInitCallback(result, this))
                }
            }

            "stopSDK" -> {
                // A missing "clearData" argument counts as false.
                val clearData = call.argument<Boolean>("clearData") ?: false
                s0.z(clearData)
                result.success(null)
            }

            "revertStopSDK" -> {
                s0.l()
                result.success(null)
            }

            "enableIntercept" -> {
                s0.d()
                result.success(null)
            }

            "disableIntercept" -> {
                s0.c()
                result.success(null)
            }

            "setLogLevel" -> {
                val logLevel = call.argument<String>("logLevel")
                // p0.c receives the raw string, which may be null when "logLevel" is absent.
                s0.v(p0.c(logLevel))
                result.success(null)
            }

            "setDebugForm" -> {
                val debug = call.argument<Boolean>("debug") ?: false
                s0.r(debug)
                result.success(null)
            }

            "setUserId" -> {
                val userId = call.argument<String>("userId")
                s0.x(userId)
                result.success(null)
            }

            "setCustomParameters" -> {
                // The map is passed as received and is null when "parameters" is absent.
                val customParameters = call.argument<HashMap<String, Any?>>("parameters")
                s0.q(customParameters)
                result.success(null)
            }

            "setCustomParameter" -> {
                val name = call.argument<String>("name")
                val value = call.argument<Any>("value")
                s0.p(name, value)
                result.success(null)
            }

            "setInterceptMixin" -> {
                // Each call creates a fresh channel and registers a new listener with s0. This
                // plugin handles calls on that channel too, so they arrive in onMethodCall.
                channelInterceptListener = createChannel(INTERCEPT_MIXIN_METHOD_CHANNEL)
                channelInterceptListener.setMethodCallHandler(this)
                s0.u(object : n0 {
                    override
                    fun e(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptDisplayed", mdInterceptListenerData)
                    }

                    override
                    fun a(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptAccepted", mdInterceptListenerData)
                    }

                    override
                    fun f(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptTriggerInAppReview", mdInterceptListenerData)
                    }

                    override
                    fun b(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptClosed", mdInterceptListenerData)
                    }

                    override
                    fun c(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptDeclined", mdInterceptListenerData)
                    }

                    override
                    fun d(mdInterceptListenerData: o0) {
                        onInterceptEvent("onInterceptDeferred", mdInterceptListenerData)
                    }

                })
                result.success(null)
            }

            "setFormMixin" -> {
                // The form listener channel must exist before s0.t can deliver any event through
                // onFormEvent.
                channelFormListener = createChannel(FORM_MIXIN_METHOD_CHANNEL)
                channelFormListener.setMethodCallHandler(this)
                val listener = createFormListener()
                s0.t(object : k0() {
                    override
                    fun c(formData: l0?) {
                        onFormEvent("onFormDisplayed", formData)
                    }

                    override
                    fun a(formData: l0?) {
                        onFormEvent("onFormClosed", formData)
                    }

                    override
                    fun b(formData: l0?) {
                        onFormEvent("onFormDismissed", formData)
                    }

                    override
                    fun f(formData: l0?) {
                        onFormEvent("onFormThankYouPrompt", formData)
                    }

                    override
                    fun e(formData: l0?) {
                        onFormEvent("onFormSubmitted", formData)
                    }

                    override
                    fun d(formData: l0?) {
                        onFormEvent("onFormLinkSelected", formData)
                    }
                })
                result.success(null)

            }

            "setFeedbackMixin" -> {
                channelFeedbackListener = createChannel(FEEDBACK_MIXIN_METHOD_CHANNEL)
                channelFeedbackListener.setMethodCallHandler(this)
                s0.s(object : i0 {
                    override
                    fun a(feedbackData: j0?) {
                        onFeedbackEvent("onFeedbackSubmitted", feedbackData)
                    }
                })
                result.success(null)
            }

            "setCustomInterceptMixin" -> {
                channelCustomInterceptListener =
                    createChannel(CUSTOM_INTERCEPT_MIXIN_METHOD_CHANNEL)
                channelCustomInterceptListener.setMethodCallHandler(this)
                s0.o(object : c0 {
                    override
                    fun a(mdCustomInterceptListenerData: d0) {
                        onCustomInterceptEvent("onTargetEvaluationSuccess", mdCustomInterceptListenerData)
                    }
                })
                result.success(null)
            }

            "updateCustomLocale" -> {
                s0.B(
                    call.argument<String>("locale"),
                    CustomLocaleCallback(result, this)
                )
            }

            "customInterceptTrigger" -> {
                // The "actionType" string is mapped by m0.a. A null mdError answers success.
                s0.b(call.argument<String>("engagementId"), m0.a(call.argument<String>("actionType")),
                    object : h0 {
                        override
                        fun a(mdError: g0?) {
                            mdError?.let {
                                sendError(result, it)
                            } ?: result.success(null)
                        }
                    })
            }

            "setCustomAppearance" -> {
                // The "appearanceMode" string is converted by a0.a before it reaches s0.n.
                s0.n(a0.a(call.argument<String>("appearanceMode")))
                result.success(null)
            }

            "closeEngagement" -> {
                s0.a(CloseEngagementCallback(result, this))
            }

            "showForm" -> {
                // Without an "id" argument, s0.y is not called and no reply is sent.
                call.argument<String>("id")?.let {
                    s0.y(it, ShowFormCallback(result, this))
                }
            }

            "handleNotification" -> {
                // Without an "id" argument, s0.f is not called and no reply is sent.
                call.argument<String>("id")?.let {
                    s0.f(
                        it,
                        NotificationCallback(result, this)
                    )
                }
            }

            else -> result.notImplemented()
        }
    }

    override
    fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // s0.m receives the activity only here, not on a reattach after a config change.
        activity?.let { s0.m(it) }
    }

    override
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override
    fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override
    fun onDetachedFromActivity() {
        activity = null
    }
}
