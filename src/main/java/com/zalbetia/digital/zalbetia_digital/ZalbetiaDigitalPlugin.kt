/*
 * Forwards Dart method calls to the ZalbetiaDigital SDK and pushes SDK listener events back to
 * Dart. onAttachedToEngine must run first, since it stores the binding and application context
 * that createChannel and sdkInit read. onMethodCall picks a branch by method name: simple setters
 * call the SDK and reply success at once, while sdkInit, updateCustomLocale,
 * customInterceptTrigger, closeEngagement, showForm and handleNotification hand the Result to a
 * callback object that replies later. Each on...Event method turns SDK listener data into a map of
 * plain values and invokes the same-named method on its mixin channel, so it needs that channel to
 * be initialized.
 */
package com.zalbetia.digital.zalbetia_digital

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zalbetia.digital.mobilesdk.ActionType
import com.zalbetia.digital.mobilesdk.AppearanceMode
import com.zalbetia.digital.mobilesdk.CustomInterceptListener
import com.zalbetia.digital.mobilesdk.CustomInterceptListenerData
import com.zalbetia.digital.mobilesdk.CustomInterceptTriggerCallback
import com.zalbetia.digital.mobilesdk.FeedbackListener
import com.zalbetia.digital.mobilesdk.FeedbackListenerData
import com.zalbetia.digital.mobilesdk.FormListener
import com.zalbetia.digital.mobilesdk.FormListenerData
import com.zalbetia.digital.mobilesdk.InterceptListener
import com.zalbetia.digital.mobilesdk.InterceptListenerData
import com.zalbetia.digital.mobilesdk.LogLevel
import com.zalbetia.digital.mobilesdk.Platform
import com.zalbetia.digital.mobilesdk.SdkError
import com.zalbetia.digital.mobilesdk.ZalbetiaDigital
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Bridges calls on the "zalbetia_digital" channel to ZalbetiaDigital. Listener events go back to Dart
 * on separate per-mixin channels, and each one is created only when its set...Mixin call arrives.
 */
class ZalbetiaDigitalPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Name of the main channel whose handler is set in onAttachedToEngine; the Dart side must open
     * a channel with the same name for its calls to reach onMethodCall.
     */
    private val METHOD_CHANNEL = "zalbetia_digital"

    /**
     * Channel names for the four listener mixins, one per set...Mixin branch of onMethodCall, each
     * opened through createChannel.
     */
    private val FORM_MIXIN_METHOD_CHANNEL = "zalbetia_digital_form_mixin"
    private val INTERCEPT_MIXIN_METHOD_CHANNEL = "zalbetia_digital_intercept_mixin"
    private val FEEDBACK_MIXIN_METHOD_CHANNEL = "zalbetia_digital_feedback_mixin"
    private val CUSTOM_INTERCEPT_MIXIN_METHOD_CHANNEL = "zalbetia_digital_custom_intercept_mixin"
    /**
     * Set on attach and cleared on every detach path. Only onAttachedToActivity passes it to
     * ZalbetiaDigital.setActivity.
     */
    private var activity: Activity? = null

    /**
     * Application context from the engine binding; the sdkInit branch casts it to Application
     * before passing it on.
     */
    private lateinit var context: Context

    /**
     * Kept so createChannel can reach the binary messenger after attach; reading it before
     * onAttachedToEngine throws UninitializedPropertyAccessException.
     */
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding

    private lateinit var channel: MethodChannel
    /**
     * These stay uninitialized until the matching set...Mixin call, so an on...Event method
     * running earlier would throw UninitializedPropertyAccessException, and onDetachedFromEngine
     * checks isInitialized before touching them.
     */
    private lateinit var channelFormListener: MethodChannel
    private lateinit var channelInterceptListener: MethodChannel
    private lateinit var channelFeedbackListener: MethodChannel
    private lateinit var channelCustomInterceptListener: MethodChannel

    /**
     * Builds a new MethodChannel on the stored binding's messenger; calling it twice with one name
     * gives two objects for the same channel name, and the messenger uses the handler set last for
     * that name.
     */
    private fun createChannel(method_channel: String): MethodChannel {
        return MethodChannel(pluginBinding.binaryMessenger, method_channel)
    }

    /**
     * A member extension, so it can only be called where a ZalbetiaDigitalPlugin receiver and this
     * class are both in scope; each call returns a new EmptyFormListener.
     */
    fun ZalbetiaDigitalPlugin.createFormListener(): FormListener {
        return EmptyFormListener()
    }

    fun onFormEvent(methodName: String, formData: FormListenerData?) {
        // formTriggerType and the two appearance fields go through string templates, so a null
        // value becomes the text "null" while the other entries stay null; with formData null the
        // map holds six nulls and three "null" strings.
        val data = mapOf(
            "timestamp" to formData?.timestamp,
            "engagementId" to formData?.engagementId,
            "formTriggerType" to "${formData?.formTriggerType}",
            "url" to formData?.url,
            "isBlocked" to formData?.isBlocked,
            "formLocaleSet" to formData?.formLocaleSet,
            "formLocaleDisplay" to formData?.formLocaleDisplay,
            "formHeaderAppearanceSet" to "${formData?.formHeaderAppearanceSet}",
            "formHeaderAppearanceDisplay" to "${formData?.formHeaderAppearanceDisplay}"
        )

        // The Dart method name is the SDK callback name chosen in setFormMixin; no result callback
        // is passed, so nothing Dart returns reaches this side.
        channelFormListener.invokeMethod(methodName, data)
    }

    /**
     * Unlike onFormEvent, the enum-like fields use ?.toString(), so a missing value arrives in
     * Dart as null rather than the text "null".
     */
    fun onInterceptEvent(methodName: String, mdInterceptListenerData: InterceptListenerData?) {
        val data = mapOf(
            "timestamp" to mdInterceptListenerData?.timestamp,
            "engagementId" to mdInterceptListenerData?.engagementId,
            "engagementType" to mdInterceptListenerData?.engagementType?.toString(),
            "reason" to mdInterceptListenerData?.reason,
            "interceptAppearanceSet" to mdInterceptListenerData?.interceptAppearanceSet?.toString(),
            "interceptAppearanceDisplay" to mdInterceptListenerData?.interceptAppearanceDisplay?.toString()
        )

        channelInterceptListener.invokeMethod(methodName, data)
    }

    /**
     * payload is passed without conversion, so its runtime value must be something the channel's
     * standard codec can encode.
     */
    fun onFeedbackEvent(methodName: String, mdFeedbackListenerData: FeedbackListenerData?) {
        val data = mapOf(
            "timestamp" to mdFeedbackListenerData?.timestamp,
            "engagementId" to mdFeedbackListenerData?.engagementId,
            "feedbackClientCorrelationId" to mdFeedbackListenerData?.feedbackClientCorrelationId,
            "payload" to mdFeedbackListenerData?.payload
        )

        channelFeedbackListener.invokeMethod(methodName, data)
    }

    /**
     * The nested "payload" map is always present. When the payload is null, each of its five entries
     * is null.
     */
    fun onCustomInterceptEvent(methodName: String, mdCustomInterceptListenerData: CustomInterceptListenerData?) {
        // engagementType is stringified with ?.toString() so it crosses the channel as text; a
        // null data object yields a map whose top-level values are all null except the nested
        // payload map.
        val data = mapOf(
            "engagementId" to mdCustomInterceptListenerData?.engagementId,
            "formPreloadTimestamp" to mdCustomInterceptListenerData?.formPreloadTimestamp,
            "engagementType" to mdCustomInterceptListenerData?.engagementType?.toString(),
            "payload" to mapOf(
                "titleText" to mdCustomInterceptListenerData?.payload?.titleText,
                "subtitleText" to mdCustomInterceptListenerData?.payload?.subtitleText,
                "provideFeedbackText" to mdCustomInterceptListenerData?.payload?.provideFeedbackText,
                "declineText" to mdCustomInterceptListenerData?.payload?.declineText,
                "deferText" to mdCustomInterceptListenerData?.payload?.deferText
            ),
            "targetingEvaluationTimestamp" to mdCustomInterceptListenerData?.targetingEvaluationTimestamp
        )

        // Requires setCustomInterceptMixin to have run, since that branch is the only place
        // channelCustomInterceptListener is assigned.
        channelCustomInterceptListener.invokeMethod(methodName, data)
    }


    /**
     * The error code is the string form of error.code, and details are always null.
     */
    internal fun sendError(result: MethodChannel.Result, error: SdkError) {
        // This answers the Result, and Flutter accepts one reply per call, so callers must not
        // also reply success on the same Result.
        result.error("${error.code}", error.message, null)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Assigned first because createChannel reads it.
        pluginBinding = flutterPluginBinding
        context = flutterPluginBinding.applicationContext
        channel = createChannel(METHOD_CHANNEL)
        // The plugin itself handles calls on the main channel, so every method name lands in
        // onMethodCall.
        channel.setMethodCallHandler(this)

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only channel handlers are cleared here; no ZalbetiaDigital listener or SDK state is
        // reset, and the stored binding and context keep their values.
        activity = null
        channel.setMethodCallHandler(null)
        // isInitialized guards each lateinit listener channel, since a mixin that Dart never set
        // has no channel and accessing it would throw.
        if (::channelFormListener.isInitialized) channelFormListener.setMethodCallHandler(null)
        if (::channelInterceptListener.isInitialized) channelInterceptListener.setMethodCallHandler(null)
        if (::channelFeedbackListener.isInitialized) channelFeedbackListener.setMethodCallHandler(null)
        if (::channelCustomInterceptListener.isInitialized) channelCustomInterceptListener.setMethodCallHandler(null)
    }

    /**
     * Most branches reply once, either directly or through a callback object that keeps the
     * Result; the mixin channels share this handler, so a known method name sent on them is
     * dispatched here too.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "sdkInit" -> {
                // Runs before the token check, so it happens even when "token" is absent. In that
                // case sdkInit is not called and no reply is sent.
                ZalbetiaDigital.setPlatform(Platform.Flutter)
                call.argument<String>("token")?.let { token ->
                    ZalbetiaDigital.sdkInit(context as Application, token, SdkInitCallback(result, this))
                }
            }

            "stopSDK" -> {
                // A missing "clearData" argument defaults to false.
                val clearData = call.argument<Boolean>("clearData") ?: false
                ZalbetiaDigital.stopSDK(clearData)
                result.success(null)
            }

            "revertStopSDK" -> {
                ZalbetiaDigital.revertStopSDK()
                result.success(null)
            }

            "enableIntercept" -> {
                ZalbetiaDigital.enableIntercept()
                result.success(null)
            }

            "disableIntercept" -> {
                ZalbetiaDigital.disableIntercept()
                result.success(null)
            }

            "setLogLevel" -> {
                val logLevel = call.argument<String>("logLevel")
                // LogLevel.fromName receives the raw string, which may be null when "logLevel" is absent.
                ZalbetiaDigital.setLogLevel(LogLevel.fromName(logLevel))
                result.success(null)
            }

            "setDebugForm" -> {
                // A missing "debug" argument defaults to false.
                val debug = call.argument<Boolean>("debug") ?: false
                ZalbetiaDigital.setDebugForm(debug)
                result.success(null)
            }

            "setUserId" -> {
                // A missing "userId" reaches setUserId as null.
                val userId = call.argument<String>("userId")
                ZalbetiaDigital.setUserId(userId)
                result.success(null)
            }

            "setCustomParameters" -> {
                // The standard codec decodes Dart maps as HashMap, so the unchecked cast holds for
                // a map argument; a missing "parameters" gives null.
                val customParameters = call.argument<HashMap<String, Any?>>("parameters")
                ZalbetiaDigital.setCustomParameters(customParameters)
                result.success(null)
            }

            "setCustomParameter" -> {
                val name = call.argument<String>("name")
                // value keeps whatever type the codec decoded, and both name and value are null
                // when absent.
                val value = call.argument<Any>("value")
                ZalbetiaDigital.setCustomParameter(name, value)
                result.success(null)
            }

            "setInterceptMixin" -> {
                // Each call creates a fresh channel and registers a new listener with
                // ZalbetiaDigital. This plugin handles calls on that channel too, so they arrive in
                // onMethodCall.
                channelInterceptListener = createChannel(INTERCEPT_MIXIN_METHOD_CHANNEL)
                channelInterceptListener.setMethodCallHandler(this)
                // Each of the six overrides forwards under its own callback name, so the Dart
                // mixin must implement those method names.
                ZalbetiaDigital.setInterceptListener(object : InterceptListener {
                    override
                    fun onInterceptDisplayed(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptDisplayed", mdInterceptListenerData)
                    }

                    override
                    fun onInterceptAccepted(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptAccepted", mdInterceptListenerData)
                    }

                    override
                    fun onInterceptTriggerInAppReview(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptTriggerInAppReview", mdInterceptListenerData)
                    }

                    override
                    fun onInterceptClosed(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptClosed", mdInterceptListenerData)
                    }

                    override
                    fun onInterceptDeclined(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptDeclined", mdInterceptListenerData)
                    }

                    override
                    fun onInterceptDeferred(mdInterceptListenerData: InterceptListenerData) {
                        onInterceptEvent("onInterceptDeferred", mdInterceptListenerData)
                    }

                })
                // Success only confirms registration; intercept events arrive later on the mixin
                // channel.
                result.success(null)
            }

            "setFormMixin" -> {
                // The form listener channel must exist before setFormListener can deliver any event through
                // onFormEvent.
                channelFormListener = createChannel(FORM_MIXIN_METHOD_CHANNEL)
                channelFormListener.setMethodCallHandler(this)
                // FormListener is subclassed rather than implemented, so any form callback not
                // overridden here keeps the base class behaviour; the six overrides pass the
                // nullable form data straight to onFormEvent.
                ZalbetiaDigital.setFormListener(object : FormListener() {
                    override
                    fun onFormDisplayed(formData: FormListenerData?) {
                        onFormEvent("onFormDisplayed", formData)
                    }

                    override
                    fun onFormClosed(formData: FormListenerData?) {
                        onFormEvent("onFormClosed", formData)
                    }

                    override
                    fun onFormDismissed(formData: FormListenerData?) {
                        onFormEvent("onFormDismissed", formData)
                    }

                    override
                    fun onFormThankYouPrompt(formData: FormListenerData?) {
                        onFormEvent("onFormThankYouPrompt", formData)
                    }

                    override
                    fun onFormSubmitted(formData: FormListenerData?) {
                        onFormEvent("onFormSubmitted", formData)
                    }

                    override
                    fun onFormLinkSelected(formData: FormListenerData?) {
                        onFormEvent("onFormLinkSelected", formData)
                    }
                })
                result.success(null)

            }

            "setFeedbackMixin" -> {
                // Same pattern as the other mixins, with one callback: onFeedbackSubmitted
                // forwards nullable feedback data to onFeedbackEvent.
                channelFeedbackListener = createChannel(FEEDBACK_MIXIN_METHOD_CHANNEL)
                channelFeedbackListener.setMethodCallHandler(this)
                ZalbetiaDigital.setFeedbackListener(object : FeedbackListener {
                    override
                    fun onFeedbackSubmitted(feedbackData: FeedbackListenerData?) {
                        onFeedbackEvent("onFeedbackSubmitted", feedbackData)
                    }
                })
                result.success(null)
            }

            "setCustomInterceptMixin" -> {
                // Opens the custom intercept channel before setCustomInterceptListener, so
                // onTargetEvaluationSuccess can reach it.
                channelCustomInterceptListener =
                    createChannel(CUSTOM_INTERCEPT_MIXIN_METHOD_CHANNEL)
                channelCustomInterceptListener.setMethodCallHandler(this)
                ZalbetiaDigital.setCustomInterceptListener(object : CustomInterceptListener {
                    override
                    fun onTargetEvaluationSuccess(mdCustomInterceptListenerData: CustomInterceptListenerData) {
                        onCustomInterceptEvent("onTargetEvaluationSuccess", mdCustomInterceptListenerData)
                    }
                })
                result.success(null)
            }

            "updateCustomLocale" -> {
                // The reply comes from CustomLocaleCallback, so a success message containing
                // "PreInit" leaves this call unanswered; a missing "locale" is passed as null.
                ZalbetiaDigital.updateCustomLocale(
                    call.argument<String>("locale"),
                    CustomLocaleCallback(result, this)
                )
            }

            "customInterceptTrigger" -> {
                // The "actionType" string is mapped by ActionType.fromName. A null mdError answers
                // success.
                ZalbetiaDigital.customInterceptTrigger(call.argument<String>("engagementId"),
                    ActionType.fromName(call.argument<String>("actionType")),
                    object : CustomInterceptTriggerCallback {
                        override
                        // sendError returns Unit, which is non-null, so the Elvis branch runs only
                        // when mdError itself is null and the call is answered once either way.
                        fun onComplete(mdError: SdkError?) {
                            mdError?.let {
                                sendError(result, it)
                            } ?: result.success(null)
                        }
                    })
            }

            "setCustomAppearance" -> {
                // The "appearanceMode" string is converted by AppearanceMode.fromName before it reaches
                // setCustomAppearance.
                ZalbetiaDigital.setCustomAppearance(AppearanceMode.fromName(call.argument<String>("appearanceMode")))
                result.success(null)
            }

            "closeEngagement" -> {
                // The reply is deferred to CloseEngagementCallback, which sends nothing if the SDK
                // reports a null error.
                ZalbetiaDigital.closeEngagement(CloseEngagementCallback(result, this))
            }

            "showForm" -> {
                // Without an "id" argument, showForm is not called and no reply is sent.
                call.argument<String>("id")?.let {
                    // ShowFormCallback answers later; a null SdkError in its onError leaves the
                    // call pending.
                    ZalbetiaDigital.showForm(it, ShowFormCallback(result, this))
                }
            }

            "handleNotification" -> {
                // Without an "id" argument, handleNotification is not called and no reply is sent.
                call.argument<String>("id")?.let {
                    // NotificationCallback answers later; a null SdkError in its onError leaves
                    // the call pending.
                    ZalbetiaDigital.handleNotification(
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
        // setActivity receives the activity only here, not on a reattach after a config change.
        activity?.let { ZalbetiaDigital.setActivity(it) }
    }

    /**
     * Updates only the stored field after a configuration change; ZalbetiaDigital.setActivity is
     * not called here.
     */
    override
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Clearing the field does not tell ZalbetiaDigital that the activity is gone.
     */
    override
    fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    /**
     * As with the config-change detach, only the field is cleared and the SDK is not informed.
     */
    override
    fun onDetachedFromActivity() {
        activity = null
    }
}
