/*
 * Covers the device-facing channels through Dart: NFC support, launching an installed app, reading
 * and clearing the legacy secure storage, and sending the task to the background. Where the
 * channel reads device state, the test arranges that state before or around the calls: a
 * registered launcher activity, or a keystore key plus a preference entry written in the layout
 * XamarinSecureStorageHelper decodes. The assertions check both the reply values and the effects
 * on the shadowed system.
 */
package com.oblaria.recette.droid.channels

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.keystore.InMemoryAndroidKeyStore
import android.util.Base64
import com.oblaria.recette.droid.Dart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.security.KeyStore
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

@RunWith(RobolectricTestRunner::class)
class DeviceChannelsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun nfcIsSupportedOnlyWithAnAdapter() {
        val dart = Dart()
        // With the hardware flag and the NFC feature set, NfcAdapter.getDefaultAdapter returns an
        // adapter, so NfcHelper answers true.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        assertEquals(true, dart.call("nfcChannel", "isNfcSupported").value)
        // Without the hardware flag no adapter is returned, and the answer turns false.
        ShadowNfcAdapter.setNfcHardwareExists(false)
        assertEquals(false, dart.call("nfcChannel", "isNfcSupported").value)
    }

    @Test
    fun launchApplicationStartsAnInstalledAppOnly() {
        // Registers a launcher activity for the package, which is what the package manager
        // searches to find the app's launch intent.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.wallet")
        shadowOf(context.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.wallet"; name = "com.example.wallet.Main" }
        })
        val dart = Dart()

        assertEquals(true, dart.call("com.example.mobileapp/platform", "launchApplication", mapOf("bundleId" to "com.example.wallet")).value)
        // The activity actually started is the one registered for that package.
        assertEquals("com.example.wallet.Main", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // An empty id, a null id and a package with no launcher all answer false.
        for (bundleId in listOf("", null, "com.example.absent")) {
            assertEquals(false, dart.call("com.example.mobileapp/platform", "launchApplication", mapOf("bundleId" to bundleId)).value)
        }
    }

    @Test
    fun legacySecureStorageIsReadThenCleared() {
        // Registers an in-memory provider for the "AndroidKeyStore" type, so KeyStore.getInstance
        // finds one in this environment.
        Security.addProvider(InMemoryAndroidKeyStore())
        val alias = "${context.packageName}.xamarinessentials"
        // Stores a 256-bit AES key under the same alias the helper derives from the package name.
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        keyStore.setKeyEntry(alias, key, null, null)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 12-byte IV matches the helper's IV_SIZE, and the 128-bit GCM tag matches the tag
        // length it decrypts with.
        val iv = ByteArray(12) { it.toByte() }
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // The stored value is the Base64 of the IV followed by the ciphertext, the layout get()
        // splits at byte 12.
        val stored = Base64.encodeToString(iv + cipher.doFinal("pin-1234".toByteArray()), Base64.DEFAULT)
        // commit() writes synchronously, so the entry is present before the channel reads it.
        context.getSharedPreferences(alias, Context.MODE_PRIVATE).edit().putString("pin", stored).commit()
        val dart = Dart()
        val channel = "com.example.mobileapp/xamarinSecureStorage"

        // init finds the key and answers true; "pin" then decrypts back to its text, and an
        // unknown key answers null.
        assertEquals(true, dart.call(channel, "init").value)
        assertEquals("pin-1234", dart.call(channel, "get", mapOf("key" to "pin")).value)
        assertNull(dart.call(channel, "get", mapOf("key" to "absent")).value)
        // clear empties the preferences and deletes the keystore entry. After that init answers
        // false, and get answers null because no key is held.
        assertEquals(true, dart.call(channel, "clear").value)
        assertTrue(context.getSharedPreferences(alias, Context.MODE_PRIVATE).all.isEmpty())
        assertEquals(false, dart.call(channel, "init").value)
        assertNull(dart.call(channel, "get", mapOf("key" to "pin")).value)
    }

    @Test
    fun moveTaskToBackSendsTheAppToTheBackground() {
        val dart = Dart()
        // The reply carries the Boolean from moveTaskToBack, and the shadow records that the task
        // went to the background.
        assertEquals(true, dart.call("navigationChannel", "moveTaskToBack").value)
        assertTrue(shadowOf(dart.activity).isTaskMovedToBack)
    }
}
