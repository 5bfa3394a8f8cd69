/*
 * Exercises the push provisioning method channel against the in-memory TapAndPayClient. A
 * pushTokenize call makes that client create its wallet on first use, add a token in state 3 and
 * start the wallet screen for a result. The tests read that request from the activity's
 * Robolectric shadow and feed results back through it. They then check the values the channel
 * answers and the messages it sends Dart.
 */
package com.oblaria.recette.droid.channels

import android.app.Activity
import android.content.Intent
import com.oblaria.recette.droid.Dart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushProvisioningChannelTest {
    private val dart = Dart()
    /**
     * Shadow of the helper's activity, through which wallet screen requests are read and their
     * results delivered.
     */
    private val wallet = shadowOf(dart.activity)
    private val address = hashMapOf("street_name" to "1 rue de la Paix", "city_name" to "Paris", "zip_code" to "75002")

    private fun call(method: String, arguments: Any? = null) = dart.call("pushProvisioningChannel", method, arguments)

    /** Pushes a card to the wallet and gives the new token's issuer token id. */
    private fun pushCard(): String {
        val pushed = call("pushTokenize", hashMapOf("opc" to "opaque-card", "fullName" to "Ana Martin", "panSuffix" to "4242", "homeAddress" to address))
        assertEquals(true, pushed.value)
        val request = wallet.nextStartedActivityForResult
        // The test expects request code 2 for a push, 1 for tokenize, and no message to Dart for
        // other codes such as 3.
        assertEquals(2, request.requestCode)
        return request.intent.getStringExtra("extra_issuer_token_id")!!
    }

    @Test
    fun pushTokenizeAddsTheCardAndTheWalletAnswersWithItsToken() {
        val tokenId = pushCard()

        assertNotNull(call("getActiveWalletId").value)
        // TapAndPayClient stores the request's last digits and state 3, and the channel turns each
        // TokenInfo into a map with issuerTokenId, fpanLastFour and tokenState.
        assertEquals(listOf(hashMapOf("issuerTokenId" to tokenId, "fpanLastFour" to "4242", "tokenState" to 3)), call("listTokens").value)
        assertEquals(3, call("getTokenStatus", hashMapOf("dPanId" to tokenId)).value)
        // A bare Intent with the wallet action is enough, because Robolectric pairs a result with
        // the earlier request by Intent filter, which ignores extras.
        wallet.receiveResult(Intent("com.google.android.gms.tapandpay.WALLET"), Activity.RESULT_OK,
            Intent().putExtra("extra_issuer_token_id", tokenId))
        assertEquals(tokenId, dart.received("pushProvisioningChannel")!!.arguments)
        wallet.receiveResult(Intent("com.google.android.gms.tapandpay.WALLET"), Activity.RESULT_CANCELED, null)
        assertEquals("pushTokenize", dart.received("pushProvisioningChannel")!!.method)
        assertNull(dart.received("pushProvisioningChannel")!!.arguments)
    }

    @Test
    fun pushTokenizeNeedsAnOpcANameAndAnAddress() {
        for (arguments in listOf(
            hashMapOf("opc" to " ", "fullName" to "Ana Martin", "homeAddress" to address),
            hashMapOf("opc" to "opaque-card", "fullName" to "", "homeAddress" to address),
            hashMapOf("opc" to "opaque-card", "fullName" to "Ana Martin")
        )) assertEquals(false, call("pushTokenize", arguments).value)
        // None of the three calls reached the client, since listTokens still finds no wallet and
        // answers an error coded with the method's name.
        assertEquals("listTokens", call("listTokens").errorCode)
    }

    @Test
    fun tokenizeOpensTheWalletForAKnownTokenAndTheAnswerReachesDart() {
        val tokenId = pushCard()

        assertEquals(true, call("tokenize", hashMapOf("tokenReferenceId" to tokenId, "fullName" to "Ana Martin")).value)
        val request = wallet.nextStartedActivityForResult
        assertEquals(1, request.requestCode)
        wallet.receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("tokenize", dart.received("pushProvisioningChannel")!!.method)
        assertEquals(true, dart.received("pushProvisioningChannel")!!.arguments)
        // The client rejects an id it does not hold, and the channel answers false.
        assertEquals(false, call("tokenize", hashMapOf("tokenReferenceId" to "unknown", "fullName" to "Ana Martin")).value)
    }

    @Test
    fun walletWithoutCardsAnswersErrorsAndUnknownStatus() {
        val reply = call("getActiveWalletId")
        assertEquals("getActiveWalletId", reply.errorCode)
        // An unknown id and an empty id both give -1 rather than an error.
        assertEquals(-1, call("getTokenStatus", hashMapOf("dPanId" to "unknown")).value)
        assertEquals(-1, call("getTokenStatus", hashMapOf("dPanId" to "")).value)
        assertEquals(false, call("tokenize", hashMapOf("tokenReferenceId" to "unknown", "fullName" to "Ana Martin")).value)
    }

    @Test
    fun otherRequestCodesAreIgnored() {
        val other = Intent("com.example.OTHER")
        dart.activity.startActivityForResult(other, 3)
        wallet.receiveResult(other, Activity.RESULT_OK, null)
        assertNull(dart.received("pushProvisioningChannel"))
    }
}
