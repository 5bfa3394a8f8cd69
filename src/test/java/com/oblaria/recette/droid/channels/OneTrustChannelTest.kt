/*
 * Drives the OneTrust method channel through the Dart helper and checks what the channel sends
 * back. A display request makes the channel start the consent screen. The tests take that screen's
 * Intent from the Robolectric shadow of the helper's activity, build the screen, press a button on
 * its alert dialog and run the main looper. They then read the sendBackConsent message the channel
 * posted. Decisions outlive the helper: a second Dart helper created in the same test gets the
 * stored statuses.
 */
package com.oblaria.recette.droid.channels

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.oblaria.recette.droid.AppState
import com.oblaria.recette.droid.Dart
import com.oblaria.recette.droid.activities.OneTrustAppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class OneTrustChannelTest {
    private val dart = Dart()
    /**
     * SDK names that key the consent maps; for example, associateWith { false } builds
     * Batch=false, FirebaseAnalytics=false, FirebaseCrashlytics=false and Instabug=false.
     */
    private val sdks = listOf("Batch", "FirebaseAnalytics", "FirebaseCrashlytics", "Instabug")

    private fun call(method: String, arguments: Any? = null) = dart.call("oneTrustChannel", method, arguments).value

    /** Opens the consent screen the channel asked for and presses one of its dialog's buttons. */
    private fun decide(button: Int): OneTrustAppCompatActivity {
        // nextStartedActivity removes the Intent from the shadow's queue, which is why the banner
        // test only peeks at it first.
        val intent: Intent = shadowOf(dart.activity).nextStartedActivity
        val screen = Robolectric.buildActivity(OneTrustAppCompatActivity::class.java, intent).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Runs the tasks the click queued on the paused main looper, so the consent is sent and
        // the screen is finishing before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /**
     * The !! fails the test when nothing was received, and the method check makes sure the
     * arguments come from a sendBackConsent message.
     */
    private fun consent() = dart.received("oneTrustChannel")!!.let {
        assertEquals("sendBackConsent", it.method)
        it.arguments
    }

    @Test
    fun bannerDecisionIsSentBackAndClosesTheScreen() {
        assertEquals(true, call("displayBanner"))
        assertTrue(shadowOf(dart.activity).peekNextStartedActivity().getBooleanExtra("displayBanner", false))
        val screen = decide(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(sdks.associateWith { false }, consent())
        assertTrue(screen.isFinishing)
        assertEquals(false, call("displayBanner"))
    }

    @Test
    fun preferenceCenterChoicesAreSentBackAndCloseTheScreen() {
        assertEquals(true, call("displayPreferenceCenterUI"))
        assertTrue(decide(AlertDialog.BUTTON_POSITIVE).isFinishing)
        assertEquals(sdks.associateWith { true }, consent())

        assertEquals(true, call("displayPreferenceCenterUI"))
        assertTrue(decide(AlertDialog.BUTTON_NEUTRAL).isFinishing)
        assertEquals(sdks.associateWith { true }, consent())
    }

    @Test
    fun storedStatusesAreSentWhenNoBannerIsDueAtStart() {
        call("displayBanner")
        decide(DialogInterface.BUTTON_POSITIVE)
        val restarted = Dart()

        assertEquals(true, restarted.call("oneTrustChannel", "displayBanner").value)
        assertEquals(sdks.associateWith { true }, restarted.received("oneTrustChannel")!!.arguments)
    }

    @Test
    fun startFailureSendsNoConsent() {
        // After setUp is run again with an empty string as its last argument, displayBanner still
        // answers true, but the consent sent back is an empty map rather than one entry per SDK.
        AppState.oneTrustChannel.setUp(dart.activity.flutterEngine, dart.activity, "")

        assertEquals(true, call("displayBanner"))
        assertEquals(emptyMap<String, Boolean>(), consent())
    }

    @Test
    fun dataSubjectIdentifierIsPassedToTheSdkButNeverBlank() {
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("OTPublishersHeadlessSDK", Context.MODE_PRIVATE)
        assertEquals(true, call("setDataSubjectIdentifier", mapOf("userTechnicalId" to "user-7")))
        assertEquals("user-7", stored.getString("dataSubjectIdentifier", null))
        assertEquals(false, call("setDataSubjectIdentifier", mapOf("userTechnicalId" to " ")))
        assertEquals("user-7", stored.getString("dataSubjectIdentifier", null))

        assertEquals(true, call("clearDataSubjectIdentifier"))
        // Clearing stores an empty string rather than removing the key, since getString with a
        // null default returns it.
        assertEquals("", stored.getString("dataSubjectIdentifier", null))
    }

    @Test
    fun screenWithoutARequestFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(OneTrustAppCompatActivity::class.java).setup().get().isFinishing)
    }
}
