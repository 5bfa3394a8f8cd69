/*
 * Exercises the zalbetia_digital method channel through the Dart helper and reads the effects
 * straight from the ZalbetiaDigital object's properties. Settings are answered without any
 * sdkInit. Showing forms, handling notifications and closing engagements need a successful sdkInit
 * and an SDK that is not stopped. Events come back on separate channels named zalbetia_digital_
 * plus a mixin name, after the matching set call. Each event carries a method name and a map.
 */
package com.zalbetia.digital.zalbetia_digital

import com.oblaria.recette.droid.Dart
import com.zalbetia.digital.mobilesdk.AppearanceMode
import com.zalbetia.digital.mobilesdk.CustomInterceptListenerData
import com.zalbetia.digital.mobilesdk.FeedbackListenerData
import com.zalbetia.digital.mobilesdk.LogLevel
import com.zalbetia.digital.mobilesdk.Platform
import com.zalbetia.digital.mobilesdk.ZalbetiaDigital
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZalbetiaDigitalPluginTest {
    private val dart = Dart()

    private fun call(method: String, arguments: Any? = null) = dart.call("zalbetia_digital", method, arguments)

    /**
     * Returns the event's method name and its arguments cast to a map; the !! fails the test when
     * that mixin channel got nothing.
     */
    private fun event(mixin: String) = dart.received("zalbetia_digital_$mixin")!!.let {
        it.method to it.arguments as Map<*, *>
    }

    @Test
    fun sdkInitFailsWithABlankTokenThenStartsTheSdkForTheActivity() {
        assertEquals("3", call("sdkInit", mapOf("token" to " ")).errorCode)
        assertFalse(ZalbetiaDigital.initialised)
        // With no arguments at all, sdkInit sends no reply, unlike a blank token, which is refused
        // with code 3.
        assertFalse(call("sdkInit").answered)

        val reply = call("sdkInit", mapOf("token" to "app-token"))
        assertTrue(reply.answered)
        assertNull(reply.value)
        assertTrue(ZalbetiaDigital.initialised)
        assertEquals(Platform.Flutter, ZalbetiaDigital.platform)
        assertSame(dart.activity.application, ZalbetiaDigital.application)
        assertSame(dart.activity, ZalbetiaDigital.activity)
    }

    @Test
    fun settingsReachTheSdk() {
        for ((method, arguments) in listOf(
            "setLogLevel" to mapOf("logLevel" to "debug"),
            "setDebugForm" to mapOf("debug" to true),
            "setUserId" to mapOf("userId" to "user-9"),
            "setCustomParameters" to mapOf("parameters" to hashMapOf("plan" to "gold")),
            "setCustomParameter" to mapOf("name" to "visits", "value" to 3),
            "setCustomAppearance" to mapOf("appearanceMode" to "dark"),
            "disableIntercept" to null,
            "setFormMixin" to null
        )) assertTrue(method, call(method, arguments).answered)

        assertEquals(LogLevel.DEBUG, ZalbetiaDigital.logLevel)
        assertTrue(ZalbetiaDigital.debugForm)
        assertEquals("user-9", ZalbetiaDigital.userId)
        // setCustomParameter adds to the map that setCustomParameters set, so plan=gold and
        // visits=3 end up together.
        assertEquals(mapOf("plan" to "gold", "visits" to 3), ZalbetiaDigital.customParameters)
        assertEquals(AppearanceMode.DARK, ZalbetiaDigital.appearance)
        assertFalse(ZalbetiaDigital.interceptEnabled)
        call("enableIntercept")
        assertTrue(ZalbetiaDigital.interceptEnabled)
    }

    @Test
    fun formsShowAndCloseOnlyWhileTheSdkRuns() {
        call("setFormMixin")
        call("sdkInit", mapOf("token" to " "))
        // The failed init leaves forms refused with code 1, even though the form mixin was set
        // first.
        assertEquals("1", call("showForm", mapOf("id" to "form-1")).errorCode)
        call("sdkInit", mapOf("token" to "app-token"))

        assertTrue(call("showForm", mapOf("id" to "form-1")).answered)
        assertEquals("onFormDisplayed" to "Code", event("form_mixin").let { it.first to it.second["formTriggerType"] })
        assertTrue(call("handleNotification", mapOf("id" to "form-2")).answered)
        assertEquals("form-2" to "Notification", event("form_mixin").second.let { it["engagementId"] to it["formTriggerType"] })
        assertTrue(call("closeEngagement").answered)
        // Closing reports the engagement shown last, here form-2 from the notification rather than
        // form-1 from showForm.
        assertEquals("onFormClosed" to "form-2", event("form_mixin").let { it.first to it.second["engagementId"] })
        // With nothing left open, a second close is refused with code 4.
        assertEquals("4", call("closeEngagement").errorCode)
        assertFalse(call("showForm").answered)
        assertFalse(call("handleNotification").answered)

        call("stopSDK", mapOf("clearData" to true))
        // After a stop, handleNotification is refused with code 2 until revertStopSDK runs.
        assertEquals("2", call("handleNotification", mapOf("id" to "form-3")).errorCode)
        call("revertStopSDK")
        assertNull(call("showForm", mapOf("id" to "form-3")).errorCode)
    }

    @Test
    fun stopClearsTheUsersDataOnlyWhenAsked() {
        call("setUserId", mapOf("userId" to "user-9"))
        assertTrue(call("stopSDK").answered)
        assertTrue(ZalbetiaDigital.stopped)
        // stopSDK without clearData keeps the user id; only clearData true sets it to null.
        assertEquals("user-9", ZalbetiaDigital.userId)
        call("stopSDK", mapOf("clearData" to true))
        assertNull(ZalbetiaDigital.userId)
        call("revertStopSDK")
        assertFalse(ZalbetiaDigital.stopped)
    }

    @Test
    fun localeSetBeforeInitIsKeptForInit() {
        call("sdkInit", mapOf("token" to ""))
        assertFalse(call("updateCustomLocale", mapOf("locale" to "fr-FR")).answered)
        call("sdkInit", mapOf("token" to "app-token"))
        // The locale sent before the successful init got no reply, yet that init applies it.
        assertEquals("fr-FR", ZalbetiaDigital.locale)

        val reply = call("updateCustomLocale", mapOf("locale" to "de-DE"))
        assertTrue(reply.answered)
        assertNull(reply.value)
        // Without a locale argument, the update is refused with code 3.
        assertEquals("3", call("updateCustomLocale").errorCode)
    }

    @Test
    fun customInterceptTriggerReportsTheInterceptEvent() {
        call("setInterceptMixin")
        call("sdkInit", mapOf("token" to "app-token"))

        val reply = call("customInterceptTrigger", mapOf("engagementId" to "eng-1", "actionType" to "declined"))
        assertTrue(reply.answered)
        assertNull(reply.value)
        val (method, data) = event("intercept_mixin")
        assertEquals("onInterceptDeclined", method)
        assertEquals("eng-1", data["engagementId"])
        // An action type the channel does not know is refused with code 3.
        assertEquals("3", call("customInterceptTrigger", mapOf("engagementId" to "eng-1", "actionType" to "shaken")).errorCode)
    }

    @Test
    fun feedbackAndTargetingEventsReachDart() {
        call("setFeedbackMixin")
        call("setCustomInterceptMixin")

        // The listeners are called directly with no sdkInit, so the set calls for the mixins are
        // all that events need to reach Dart.
        ZalbetiaDigital.feedbackListener.onFeedbackSubmitted(
            FeedbackListenerData(1L, "eng-2", "corr-1", "{\"rating\":5}"))
        assertEquals("onFeedbackSubmitted" to mapOf("timestamp" to 1L, "engagementId" to "eng-2",
            "feedbackClientCorrelationId" to "corr-1", "payload" to "{\"rating\":5}"), event("feedback_mixin"))
        ZalbetiaDigital.customInterceptListener.onTargetEvaluationSuccess(CustomInterceptListenerData(
            "eng-3", 2L, "Survey", CustomInterceptListenerData.Payload("Title", "Sub", "Go", "No", "Later"), 3L))
        val (method, data) = event("custom_intercept_mixin")
        assertEquals("onTargetEvaluationSuccess", method)
        assertEquals(mapOf("titleText" to "Title", "subtitleText" to "Sub", "provideFeedbackText" to "Go",
            "declineText" to "No", "deferText" to "Later"), data["payload"])
        // The last constructor argument, 3L, arrives as targetingEvaluationTimestamp, and the
        // Payload arguments map in order to titleText, subtitleText, provideFeedbackText,
        // declineText and deferText.
        assertEquals(3L, data["targetingEvaluationTimestamp"])
    }
}
