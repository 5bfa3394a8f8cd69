/*
 * Routes Flutter method-channel calls by method name to Tap and Pay client operations: reading the
 * active wallet id, reading one token's status, listing tokens, and starting either of two
 * card-adding flows. The three read calls run in a coroutine on the default dispatcher and switch
 * to the main thread before replying. The two card-adding calls run on the calling thread and
 * report only whether the flow was started. Every handled call replies exactly once.
 */
package com.oblaria.recette.droid.helpers

import android.app.Activity
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.UserAddress
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class GooglePayHelper(private val activity: Activity) {
  /**
   * A single client, built from the activity, is shared by every call on this helper.
   */
  private val tapAndPayClient =
    TapAndPay.getClient(activity)

  companion object {
    // The two request codes differ and are public; tokenize passes the first and pushTokenize the
    // second when launching their flows.
    const val TOKENIZE_REQUEST_CODE = 1

    const val PUSH_TOKENIZE_REQUEST_CODE = 2

    // The same value 3 is sent as both provider and network in every request and status lookup.
    private const val TOKEN_PROVIDER_MASTERCARD = 3

    private const val CARD_NETWORK_MASTERCARD = 3
  }

  fun execute(
    call: MethodCall,
    resultCallBack: MethodChannel.Result
  ) {
    when (call.method) {
      "getActiveWalletId" -> {
        // A new scope is created for each call. The reply moves back to Main because Flutter
        // method-channel results must be sent on the platform thread.
        CoroutineScope(Dispatchers.Default).launch {
          try {
            val result = getActiveWalletId()
            withContext(Dispatchers.Main) {
              resultCallBack.success(result)
            }
          } catch (e: Exception) {
            withContext(Dispatchers.Main) {
              // The error code is the method name, the message comes from the exception, and the
              // details carry the stack trace.
              resultCallBack.error(call.method, e.message, e.stackTraceToString())
            }
          }
        }
      }


      "getTokenStatus" -> {
        CoroutineScope(Dispatchers.Default).launch {
          try {
            // A null or non-map argument makes this cast throw, and that is reported as an error
            // reply.
            val params = call.arguments as HashMap<*, *>
            val result = getTokenStatus(params)
            withContext(Dispatchers.Main) {
              resultCallBack.success(result)
            }
          } catch (e: Exception) {
            withContext(Dispatchers.Main) {
              resultCallBack.error(call.method, e.message, e.stackTraceToString())
            }
          }
        }
      }

      "tokenize" -> {
        // tokenize catches its own failures and returns false, so this catch only sees a failed
        // argument cast.
        try {
          val params = call.arguments as HashMap<*, *>
          val result = tokenize(params)
          resultCallBack.success(result)
        } catch (e: Exception) {
          resultCallBack.error(call.method, e.message, e.stackTraceToString())
        }
      }

      "listTokens" -> {
        CoroutineScope(Dispatchers.Default).launch {
          try {
            val result = getTokens()
            withContext(Dispatchers.Main) {
              resultCallBack.success(result)
            }
          } catch (e: Exception) {
            withContext(Dispatchers.Main) {
              resultCallBack.error(call.method, e.message, e.stackTraceToString())
            }
          }
        }
      }

      "pushTokenize" -> {
        try {
          val params = call.arguments as HashMap<*, *>
          val result = pushTokenize(params)
          resultCallBack.success(result)
        } catch (e: Exception) {
          resultCallBack.error(call.method, e.message, e.stackTraceToString())
        }
      }

      else -> {
        resultCallBack.notImplemented()
      }
    }
  }

  /**
   * await suspends until the task completes. A failure is rethrown unchanged and becomes an error
   * reply in execute.
   */
  private suspend fun getActiveWalletId(): String? {
    return try {
      tapAndPayClient.getActiveWalletId().await()
    } catch (e: Exception) {
      throw e
    }
  }

  /**
   * A missing or blank dPanId and any lookup failure both give -1, so callers always get a success
   * reply and cannot tell the two cases apart.
   */
  private suspend fun getTokenStatus(params: HashMap<*, *>): Int {
    return try {
      val dPanId = params["dPanId"] as String?
      if (dPanId.isNullOrBlank()) return -1
      val tokenStatus = tapAndPayClient.getTokenStatus(
        TOKEN_PROVIDER_MASTERCARD,
        dPanId,
      ).await()
      tokenStatus.tokenState
    } catch (e: Exception) {
      -1
    }
  }

  /**
   * Each token becomes a map with three keys. An empty wallet gives an empty list, and failures
   * propagate to execute.
   */
  private suspend fun getTokens(): List<HashMap<String, *>> {
    val list = mutableListOf<HashMap<String, *>>()
    try {
      val tokens = tapAndPayClient.listTokens().await()
      tokens.forEach { token ->
        list.add(hashMapOf(
          "issuerTokenId" to token.issuerTokenId,
          "fpanLastFour" to token.fpanLastFour,
          "tokenState" to token.tokenState
        ))
      }
    } catch (e: Exception) {
      throw e
    }
    return list
  }

  /**
   * Returns false for a blank opc or fullName, or for any exception, including a missing
   * homeAddress map, since casting null throws. Missing address fields are sent as empty strings.
   */
  private fun pushTokenize(params: HashMap<*, *>): Boolean {
    return try {
      val opc = params["opc"] as String?
      val fullName = params["fullName"] as String?
      val fpanLastFour = params["panSuffix"] as String?
      val homeAddress = params["homeAddress"] as HashMap<*, *>

      if (opc.isNullOrBlank() || fullName.isNullOrBlank()) return false

      val userAddress = UserAddress.newBuilder()
        .setName(fullName)
        .setAddress1(homeAddress["street_name"] as String? ?: "")
        .setLocality(homeAddress["city_name"] as String? ?: "")
        .setAdministrativeArea(homeAddress["county"] as String? ?: "")
        .setCountryCode(homeAddress["country"] as String? ?: "")
        .setPostalCode(homeAddress["zip_code"] as String? ?: "")
        .setPhoneNumber(homeAddress["phone_number"] as String? ?: "")
        .build()

      val pushTokenizeRequest = PushTokenizeRequest.Builder()
        .setOpaquePaymentCard(opc.toByteArray())
        .setNetwork(CARD_NETWORK_MASTERCARD)
        .setTokenServiceProvider(TOKEN_PROVIDER_MASTERCARD)
        .setDisplayName(fullName)
        .setLastDigits(fpanLastFour)
        .setUserAddress(userAddress)
        .build()
      // The launch is not awaited, so true means only that the flow started without throwing, not
      // that a card was added.
      tapAndPayClient.pushTokenize(activity, pushTokenizeRequest, PUSH_TOKENIZE_REQUEST_CODE)
      true
    } catch (e: Exception) {
      false
    }
  }

  /**
   * Unlike pushTokenize, there is no blank check here: null tokenReferenceId or fullName values
   * are passed straight to the client.
   */
  private fun tokenize(params: HashMap<*, *>): Boolean {
    return try {
      val tokenReferenceId = params["tokenReferenceId"] as String?
      val fullName = params["fullName"] as String?

      tapAndPayClient.tokenize(
        activity,
        tokenReferenceId,
        TOKEN_PROVIDER_MASTERCARD,
        fullName,
        CARD_NETWORK_MASTERCARD,
        TOKENIZE_REQUEST_CODE,
      )
      true
    } catch (e: Exception) {
      false
    }
  }
}
