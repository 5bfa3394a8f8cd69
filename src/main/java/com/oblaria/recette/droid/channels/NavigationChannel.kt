/*
 * Answers Dart calls on "navigationChannel" through the engine's binary messenger. moveTaskToBack
 * replies with the Boolean the activity returns, and any other method replies notImplemented.
 * Nothing is answered until registerMethodCallHandler installs the handler.
 */
package com.oblaria.recette.droid.channels

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class NavigationChannel(flutterEngine: FlutterEngine, private val activity: Activity) {
    private val methodChannel = MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        "navigationChannel"
    )

    fun registerMethodCallHandler() {
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                // Sends the app to the background, as the home button would.
                "moveTaskToBack" -> result.success(activity.moveTaskToBack(true))
                else -> result.notImplemented()
            }
        }
    }
}
