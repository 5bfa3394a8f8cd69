package com.oblaria.recette.droid.helpers

import android.content.Context
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Reads what the former Xamarin app's secure storage left on the device: one SharedPreferences
 * entry per key, each Base64 of a 12-byte IV followed by the AES/GCM ciphertext, and the AES key in
 * the Android keystore, both under "<packageName>.xamarinessentials".
 */
class XamarinSecureStorageHelper(context: Context) {
    private val alias = "${context.packageName}.xamarinessentials"
    private val preferences = context.getSharedPreferences(alias, Context.MODE_PRIVATE)
    private var secretKey: SecretKey? = null

    private fun keyStore(): KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * True when the key is in the keystore; false without it, or without a keystore.
     */
    fun initialize(): Boolean {
        secretKey = try {
            keyStore().getKey(alias, null) as? SecretKey
        } catch (e: Exception) {
            null
        }
        return secretKey != null
    }

    /**
     * The stored text, or null for an unknown key or without the keystore's key.
     */
    fun get(key: String?): String? {
        val secret = secretKey ?: return null
        val stored = preferences.getString(key, null) ?: return null
        val data = Base64.decode(stored, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(128, data, 0, IV_SIZE))
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }

    /**
     * Removes every entry and the keystore's key.
     */
    fun clear() {
        preferences.edit().clear().apply()
        secretKey = null
        try {
            keyStore().deleteEntry(alias)
        } catch (e: Exception) {
        }
    }

    private companion object {
        const val IV_SIZE = 12
    }
}
