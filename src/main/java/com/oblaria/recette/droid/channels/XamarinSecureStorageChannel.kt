/*
 * Serves "init", "get" and "clear" calls from Flutter through a XamarinSecureStorageHelper built
 * on the application context. "init" must arrive first: the helper is a lateinit field, so "get"
 * or "clear" sent before it throws UninitializedPropertyAccessException.
 */
package com.oblaria.recette.droid.channels

import com.oblaria.recette.droid.MainActivity
import com.oblaria.recette.droid.helpers.XamarinSecureStorageHelper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class XamarinSecureStorageChannel(flutterEngine: FlutterEngine) {
    private val methodChannel = MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        "com.example.mobileapp/xamarinSecureStorage"
    )
    private lateinit var _xamarinSecureStorageHelper: XamarinSecureStorageHelper

    fun registerMethodCallHandler() {
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "init" -> {
                    // Each "init" builds a fresh helper that replaces any earlier one, then
                    // replies with the value initialize returns.
                    _xamarinSecureStorageHelper = XamarinSecureStorageHelper(MainActivity.getAppContext())
                    result.success(_xamarinSecureStorageHelper.initialize())
                }
                "get" -> {
                    // A missing "key" is passed on to the helper as null.
                    val key = call.argument<String>("key")
                    result.success(_xamarinSecureStorageHelper.get(key))
                }
                "clear" -> {
                    _xamarinSecureStorageHelper.clear()
                    // Replies true whenever clear returns without throwing.
                    result.success(true);
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

}
