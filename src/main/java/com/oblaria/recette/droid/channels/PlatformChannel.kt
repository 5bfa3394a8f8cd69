/*
 * Exposes a single "launchApplication" call that opens another installed app by its package name.
 * It replies true when a launch intent was found and started, and false otherwise. Both the
 * package manager lookup and the start use the application context from
 * MainActivity.getAppContext().
 */
package com.oblaria.recette.droid.channels

import android.content.Intent
import android.content.pm.PackageManager
import com.oblaria.recette.droid.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class PlatformChannel(flutterEngine: FlutterEngine) {
    private val methodChannel = MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        "com.example.mobileapp/platform"
    )

    fun registerMethodCallHandler() {
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "launchApplication" -> {
                    // A missing bundleId arrives here as null and is answered with false.
                    if (!launchPackage(call.argument<String>("bundleId")))
                        result.success(false);
                    else
                        result.success(true);
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    private fun launchPackage(bundleId: String?) : Boolean {
        // A null or empty name returns false without querying the package manager;
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher entry, which also yields false.
        if (bundleId != null && bundleId.isNotEmpty()) {
            val packageManager: PackageManager = MainActivity.getAppContext().packageManager
            val intent: Intent? = packageManager.getLaunchIntentForPackage(bundleId)

            if (intent != null) {
                // Started from the application context held by MainActivity.getAppContext(), not from
                // an activity.
                MainActivity.getAppContext().startActivity(intent)
                return true;
            }
            return false;
        }
        return false;
    }

}
