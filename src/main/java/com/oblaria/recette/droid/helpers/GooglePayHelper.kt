package com.oblaria.recette.droid.helpers

import android.app.Activity
import com.google.android.gms.tapandpay.issuer.UserAddress
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class GooglePayHelper(private val activity: Activity) {
  private val tapAndPayClient =
    com.google.android.gms.tapandpay.a.a(activity)

  companion object {
    private const val CARD_NETWORK_MASTERCARD = 2

    private const val TOKEN_PROVIDER_MASTERCARD = 3

    private const val TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3
  }

  fun execute(
    handler: MethodCall,
    resultCallBack: MethodChannel.Result
  ) {
    when (handler.method) {
      "getActiveWalletId" -> {
        // Work runs off the main thread, but each reply is posted back on Main, since Flutter
        // channel results must be delivered on the platform thread.
        CoroutineScope(Dispatchers.Default).launch {
          try {
            val result = getActiveWalletId()
            withContext(Dispatchers.Main) {
              resultCallBack.success(result)
            }
          } catch (e: Exception) {
            withContext(Dispatchers.Main) {
              resultCallBack.error(handler.method, e.message, e.stackTraceToString())
            }
          }
        }
      }


      "getTokenStatus" -> {
        CoroutineScope(Dispatchers.Default).launch {
          try {
            // Arguments must be a map; anything else fails the cast and is reported as an error.
            val params = handler.arguments as HashMap<*, *>
            val result = getTokenStatus(params)
            withContext(Dispatchers.Main) {
              resultCallBack.success(result)
            }
          } catch (e: Exception) {
            withContext(Dispatchers.Main) {
              resultCallBack.error(handler.method, e.message, e.stackTraceToString())
            }
          }
        }
      }

      "tokenize" -> {
        // Runs directly on the calling thread, not in a coroutine, and true only means the call
        // returned without throwing.
        try {
          val params = handler.arguments as HashMap<*, *>
          val result = tokenize(params)
          resultCallBack.success(result)
        } catch (e: Exception) {
          resultCallBack.error(handler.method, e.message, e.stackTraceToString())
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
              resultCallBack.error(handler.method, e.message, e.stackTraceToString())
            }
          }
        }
      }

      "pushTokenize" -> {
        try {
          val params = handler.arguments as HashMap<*, *>
          val result = pushTokenize(params)
          resultCallBack.success(result)
        } catch (e: Exception) {
          resultCallBack.error(handler.method, e.message, e.stackTraceToString())
        }
      }

      else -> {
        resultCallBack.notImplemented()
      }
    }
  }

  private suspend fun getActiveWalletId(): String? {
    return try {
      tapAndPayClient.c().await()
    } catch (e: Exception) {
      if (e is com.google.android.gms.common.api.b) {
        e.c()
      }
      // Rethrown so execute reports it to Dart through resultCallBack.error.
      throw e
    }
  }

  private suspend fun getTokenStatus(params: HashMap<*, *>): Int {
    return try {
      val dPanId = params["dPanId"] as String?
      if (dPanId.isNullOrBlank()) return -1
      val tokenInfo = tapAndPayClient.e(
        TOKEN_PROVIDER_MASTERCARD,
        dPanId,
      ).await()
      // Any failure, like a blank dPanId, yields -1, so the caller cannot tell a missing id from a
      // failed lookup.
      tokenInfo.y1()
    } catch (e: Exception) {
      (e as? com.google.android.gms.common.api.b)?.c()
      -1
    }
  }

  private suspend fun getTokens(): List<HashMap<String, *>> {
    val list = mutableListOf<HashMap<String, *>>()
    try {
      val tokens = tapAndPayClient.a().await()
      tokens.forEach { c ->
        list.add(hashMapOf(
          "issuerTokenId" to c.z1(),
          "fpanLastFour" to c.y1(),
          "tokenState" to c.A1()
        ))
      }
    } catch (e: Exception) {
      // Rethrown so execute reports it to Dart through resultCallBack.error.
      throw e
    }
    return list
  }

  private fun pushTokenize(params: HashMap<*, *>): Boolean {
    return try {
      val opc = params["opc"] as String?
      val fullName = params["fullName"] as String?
      val fpanLastFour = params["panSuffix"] as String?
      val homeAddress = params["homeAddress"] as HashMap<*, *>

      // Blank opc or fullName gives false before any request is built; a missing homeAddress fails
      // the cast above and is caught as false.
      if (opc.isNullOrBlank() || fullName.isNullOrBlank()) return false

      val script = UserAddress.y1()
        .f(fullName)
        .b(homeAddress["street_name"] as String? ?: "")
        .e(homeAddress["city_name"] as String? ?: "")
        .c(homeAddress["county"] as String? ?: "")
        .d(homeAddress["country"] as String? ?: "")
        .h(homeAddress["zip_code"] as String? ?: "")
        .g(homeAddress["phone_number"] as String? ?: "")
        .a()

      val payload = com.google.android.gms.tapandpay.issuer.a.a_2()
        .e(opc.toByteArray())
        .d(TOKEN_PROVIDER_MASTERCARD)
        .f(TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION)
        .b(fullName)
        .c(fpanLastFour)
        .g(script)
        .a()
      // The result is true as soon as this call returns.
      tapAndPayClient.d(activity, payload, CARD_NETWORK_MASTERCARD)
      true
    } catch (e: Exception) {
      false
    }
  }

  private fun tokenize(params: HashMap<*, *>): Boolean {
    return try {
      val tokenReferenceId = params["tokenReferenceId"] as String?
      val fullName = params["fullName"] as String?

      tapAndPayClient.f(
        activity,
        tokenReferenceId,
        TOKEN_PROVIDER_MASTERCARD,
        fullName,
        TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION,
        1,
      )
      true
    } catch (e: Exception) {
      false
    }
  }
}
