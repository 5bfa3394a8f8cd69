/*
 * Forwards every call on "pushProvisioningChannel" unchanged to a GooglePayHelper built for the
 * given activity, which receives the result object to answer. initialize must run before
 * registerMethodCallHandler, because the lateinit fields the handler uses are set only there.
 */
package com.oblaria.recette.droid.channels

import android.app.Activity
import com.oblaria.recette.droid.helpers.GooglePayHelper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class PushProvisioningChannel {
    lateinit var pushProvisioningChannel : MethodChannel
    private lateinit var currentActivity : Activity
    private lateinit var googlePayHelper : GooglePayHelper

    fun initialize(flutterEngine: FlutterEngine, activity: Activity) {
        pushProvisioningChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "pushProvisioningChannel")
        currentActivity = activity
        googlePayHelper =  GooglePayHelper(currentActivity)
    }

    fun registerMethodCallHandler() {
        pushProvisioningChannel.setMethodCallHandler { call, resultCallBack ->
            googlePayHelper.execute(call, resultCallBack)
        }
    }


}
