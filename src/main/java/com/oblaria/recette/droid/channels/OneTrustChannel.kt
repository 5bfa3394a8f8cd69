/*
 * Bridges a Flutter method channel to the OneTrust headless SDK. Flutter asks to show the consent
 * banner or the preference center, or to set or clear a data subject id, and consent results go
 * back through "sendBackConsent" as a map from SDK name to a granted flag. setUp must run before
 * registerMethodCallHandler, since the handler and the reply path dereference the channel with !!.
 * The SDK is started lazily on the first display request; its success callback marks it started,
 * attaches the shared ConsentEventListener and repeats the request, which then opens
 * OneTrustAppCompatActivity with the action name as a boolean extra.
 */
package com.oblaria.recette.droid.channels

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.oblaria.recette.droid.AppState
import com.oblaria.recette.droid.activities.OneTrustAppCompatActivity
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class OneTrustChannel {
    private var methodChannel: MethodChannel? = null
    private var activity: Activity? = null
    private var oneTrustKey: String? = null
    private var sdk: OTPublishersHeadlessSDK? = null
    private val eventListener = ConsentEventListener()
    /**
     * Invoked after each banner or preference-center interaction the listener handles, plain hides
     * included, so the host can continue once the consent UI closes.
     */
    var consentCallback : (() -> Unit)? = null
    private val language = "French"
    private val cdnHost = "cdn.cookielaw.org"
    /**
     * Set only in the startSDK success callback; while false, every display request goes through
     * startSdk instead of opening the consent activity.
     */
    private var sdkInitialized = false
    private var dataSubjectId = ""
    // OneTrust SDK ids, keyed by the name reported back to Flutter
    private var sdkIds = mapOf(
        "Batch" to "<BATCH_SDK_ID>",
        "FirebaseAnalytics" to "<FIREBASE_ANALYTICS_SDK_ID>",
        "FirebaseCrashlytics" to "<FIREBASE_CRASHLYTICS_SDK_ID>",
        "Instabug" to "<INSTABUG_SDK_ID>"
    )

    /**
     * Builds a new SDK instance on each call, so a later setUp drops the started state and
     * listener attachment of the previous instance.
     */
    fun setUp(flutterEngine: FlutterEngine, activity: Activity, oneTrustKey: String) {
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "oneTrustChannel")
        this.activity = activity
        this.oneTrustKey = oneTrustKey
        sdk = OTPublishersHeadlessSDK(activity)
        // A new SDK instance is not started yet, and gets its event listener when it starts.
        sdkInitialized = false
    }

    fun registerMethodCallHandler() {
        methodChannel!!.setMethodCallHandler { call, result ->
            when (call.method) {
                "displayBanner" -> {
                    // True whenever the SDK is not started yet, so the first request always starts
                    // it; once started, true only when the SDK says the banner is due. For the
                    // first request, whether to show is decided again in the start callback.
                    val shouldDisplayBanner =
                        (sdkInitialized && sdk != null && sdk!!.shouldShowBanner()) || !sdkInitialized
                    // For a first request the reply is whether startSDK was called without
                    // throwing, and it is sent before the SDK has finished starting.
                    result.success(if (shouldDisplayBanner) showConsent(activity!!, "displayBanner") else false)
                }

                "displayPreferenceCenterUI" -> result.success(
                    showConsent(
                        activity!!,
                        "displayPreferenceCenterUI"
                    )
                )

                "setDataSubjectIdentifier" -> result.success(setDataSubjectIdentifier(call.argument<Any>("userTechnicalId") as? String))
                "clearDataSubjectIdentifier" -> result.success(clearDataSubjectIdentifier())
                else -> result.notImplemented()
            }
        }
    }

    fun showBanner(activity: AppCompatActivity) {
        sdk?.showBannerUI(activity)
    }

    fun showPreferenceCenter(activity: AppCompatActivity) {
        sdk?.showPreferenceCenterUI(activity)
    }

    /**
     * Before start, delegates to startSdk, whose success callback calls back here; after start,
     * opens the consent activity and reports true.
     */
    private fun showConsent(context: Context, action: String): Boolean {
        return if (!sdkInitialized) {
            startSdk(context, action)
        } else {
            val intent = Intent(context, OneTrustAppCompatActivity::class.java)
            intent.putExtra(action, true)
            context.startActivity(intent)
            true
        }
    }

    private fun startSdk(
        context: Context,
        action: String
    ): Boolean {
        try {
            // startSDK reports asynchronously, so this method returns true as soon as the call is
            // made; only an exception thrown during the call yields false.
            sdk?.startSDK(cdnHost, oneTrustKey!!, language, null, object : OTCallback {
                override fun onSuccess(otSuccessResponse: OTResponse) {
                    sdkInitialized = true
                    val shouldShowBanner = sdk?.shouldShowBanner()
                    sdk?.addEventListener(eventListener)

                    // A banner request that turns out to be unnecessary sends the stored per-SDK
                    // statuses instead of opening any UI; any other case calls showConsent again,
                    // which now takes the activity branch.
                    if (action == "displayBanner" && shouldShowBanner != true)
                        sendConsentStatuses(null)
                    else
                        showConsent(context, action)
                }

                override fun onFailure(otErrorResponse: OTResponse) {
                    // On failure Flutter receives an empty map with no SDK keys.
                    methodChannel!!.invokeMethod("sendBackConsent", mutableMapOf<String, Boolean>())
                }
            })
        } catch (e: Exception) {
            sdkInitialized = false;
            return false
        }

        return true
    }

    /**
     * A non-null status is applied to every SDK, as accept-all (1) or reject-all (0) do; null
     * reads each SDK's own stored status. Only 1 maps to true, so any other value, or null when no
     * SDK exists, reports false.
     */
    private fun sendConsentStatuses(status: Int?) {
        val sdkConsentValues = mutableMapOf<String, Boolean>()

        for (id in sdkIds) {
            val consentStatus = status
                ?: sdk?.getConsentStatusForSDKId(id.value)
            sdkConsentValues[id.key] = consentStatus == 1
        }

        methodChannel!!.invokeMethod("sendBackConsent", sdkConsentValues)
    }

    private fun setDataSubjectIdentifier(identifier: String?): Boolean {
        // Null, empty or whitespace-only ids leave state unchanged and return false; this includes
        // a non-string argument, which the cast at the call site turns into null.
        if (!identifier.isNullOrBlank()) {
            dataSubjectId = identifier
            // Returns the SDK's result, or false when setUp has not created an SDK.
            return sdk?.overrideDataSubjectIdentifier(identifier) ?: false
        }
        return false
    }

    private fun clearDataSubjectIdentifier(): Boolean {
        dataSubjectId = ""
        return sdk?.overrideDataSubjectIdentifier("") ?: false
    }

    /**
     * Nested rather than inner, so it holds no reference to its creator and always reports to the
     * instance held by AppState.oneTrustChannel.
     */
    class ConsentEventListener : OTEventListener() {
        private val consentApproved: Int = 1
        private val consentRefused: Int = 0

        override fun onHidePreferenceCenter() {
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onPreferenceCenterAcceptAll() {
            AppState.oneTrustChannel.sendConsentStatuses(consentApproved)
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onPreferenceCenterRejectAll() {
            AppState.oneTrustChannel.sendConsentStatuses(consentRefused)
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        /**
         * Confirming custom choices passes null so that each SDK's own saved status is read.
         */
        override fun onPreferenceCenterConfirmChoices() {
            AppState.oneTrustChannel.sendConsentStatuses(null)
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onHideVendorList() {

        }

        override fun onShowVendorList() {

        }

        override fun allSDKViewsDismissed(interactionType: String) {

        }

        override fun onHideBanner() {
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onShowBanner() {

        }

        override fun onBannerClickedAcceptAll() {
            AppState.oneTrustChannel.sendConsentStatuses(consentApproved)
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onBannerClickedRejectAll() {
            AppState.oneTrustChannel.sendConsentStatuses(consentRefused)
            AppState.oneTrustChannel.consentCallback?.invoke()
        }

        override fun onPreferenceCenterPurposeConsentChanged(purposeId: String, consentStatus: Int) {

        }

        override fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String, status: Int) {

        }

        override fun onShowPreferenceCenter() {}
        override fun onVendorConfirmChoices() {}
        override fun onVendorListVendorConsentChanged(vendorId: String, consentStatus: Int) {}
        override fun onVendorListVendorLegitimateInterestChanged(vendorId: String, status: Int) {}
    }
}
