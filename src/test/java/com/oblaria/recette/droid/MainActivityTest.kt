/*
 * Checks what MainActivity does at start. It configures Batch with an API key, default
 * notification types when none are set, a small icon, a notification colour, and a start with this
 * activity. It also registers every channel, so each one answers an unknown method with
 * notImplemented. Activity results must reach plugins attached to its Flutter engine, and
 * notification types set beforehand must survive startup. Batch keeps this state statically across
 * tests, so the first test resets the notification types before building the activity.
 */
package com.oblaria.recette.droid

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.batch.android.Batch
import com.batch.android.PushNotificationType
import com.oblaria.droid.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.EnumSet

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startConfiguresBatchAndRegistersEveryChannel() {
        // Another test may have left SOUND set; clearing it makes startup choose its default set.
        Batch.Push.setNotificationsType(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("DEV0000000000000000000000000000", Batch.config.apiKey)
        // With no types set beforehand, startup is expected to pick lights, sound and alert
        // together.
        assertEquals(
            EnumSet.of(PushNotificationType.LIGHTS, PushNotificationType.SOUND, PushNotificationType.ALERT),
            Batch.Push.getNotificationsType(activity)
        )
        assertEquals(R.drawable.icon_notification, Batch.Push.smallIconResourceId)
        assertEquals(ContextCompat.getColor(activity, R.color.redEdenred), Batch.Push.notificationsColor)
        // Batch must have been started with this very activity instance, not a copy or another
        // context.
        assertSame(activity, Batch.startedActivity)
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        // Sends an unknown method to each of the eight channels. A registered handler falls into
        // its catch-all branch and replies notImplemented, and the channel name becomes the
        // failure message.
        for (channel in listOf(
            "com.edenred.fr.OblaRia/batch", "nfcChannel", "oneTrustChannel", "com.example.mobileapp/platform",
            "pushProvisioningChannel", "com.example.mobileapp/xamarinSecureStorage", "navigationChannel",
            "zalbetia_digital"
        )) {
            assertTrue(channel, messenger.send(channel, "unknownMethod", null).notImplemented)
        }
        // The static accessor must hand back this activity's application context.
        assertSame(activity.applicationContext, MainActivity.getAppContext())
    }

    @Test
    fun activityResultsReachTheRegisteredPlugins() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val results = mutableListOf<Pair<Int, Int>>()
        // Adds a plugin that is both FlutterPlugin and ActivityAware. It registers a listener that
        // records each result's request code and result code, ignoring the data.
        activity.flutterEngine.plugins.add(object : FlutterPlugin, ActivityAware {
            override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
            override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
            override fun onAttachedToActivity(binding: ActivityPluginBinding) {
                binding.addActivityResultListener { requestCode, resultCode, _ -> results.add(requestCode to resultCode) }
            }
            override fun onDetachedFromActivityForConfigChanges() {}
            override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}
            override fun onDetachedFromActivity() {}
        })
        // Attaching the plugins to the activity runs onAttachedToActivity, so the listener exists
        // before a result arrives.
        activity.flutterEngine.plugins.attachToActivity(activity)

        val picker = Intent(Intent.ACTION_GET_CONTENT)
        // Request code 7 and RESULT_OK with null data must reach the listener as exactly one pair,
        // showing MainActivity forwards onActivityResult to the engine's plugins.
        activity.startActivityForResult(picker, 7)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null)
        assertEquals(listOf(7 to Activity.RESULT_OK), results)
    }

    @Test
    fun startKeepsNotificationTypesAlreadySet() {
        // Types set before startup must be kept rather than overwritten by the default set.
        Batch.Push.setNotificationsType(EnumSet.of(PushNotificationType.SOUND))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(EnumSet.of(PushNotificationType.SOUND), Batch.Push.getNotificationsType(activity))
    }
}
