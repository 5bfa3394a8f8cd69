package com.oblaria.recette.droid

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Stands where Dart would: launches MainActivity and calls its channels. */
class Dart {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.flutterEngine.dartExecutor.binaryMessenger

    /** Calls a method and waits a little for replies that come later on the main thread. */
    fun call(channel: String, method: String, arguments: Any? = null): BinaryMessenger.Reply {
        val reply = messenger.send(channel, method, arguments)
        for (wait in 1..40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reply.answered) break
            Thread.sleep(5)
        }
        return reply
    }

    /** The last method native code invoked on the channel, with its arguments. */
    fun received(channel: String) = messenger.invoked(channel).lastOrNull()
}
