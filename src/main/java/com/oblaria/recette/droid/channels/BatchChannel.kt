package com.oblaria.recette.droid.channels

import android.app.Activity
import com.batch.android.Batch
import com.batch.android.BatchEventData
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Date

/**
 * Handles the Batch SDK  communication with Flutter via a [MethodChannel].
 * Exposes methods like enabling/disabling the service, setting custom user IDs, attributes, tags, etc.
 */
class BatchChannel(
    flutterEngine: FlutterEngine,
    private val activity: Activity
) {

    // Create a method channel object with the specified Flutter engine
    private val channel = MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        "com.edenred.fr.OblaRia/batch"
    )

    /**
     * Registers the method call handler.
     */
    fun register() {
        // Replaces any handler previously set on this channel name.
        channel.setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }

    /**
     * Main method call dispatcher.
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every known method answers with a Boolean through result.success. Failures become false,
        // never result.error.
        when (call.method) {
            "setCustomUserId" -> {
                val customUserId: String? = call.argument("customUserId")
                val success = setCustomUserId(customUserId)
                result.success(success)
            }

            "clearCustomUserId" -> {
                val success = clearCustomUserId()
                result.success(success)
            }

            "enableService" -> {
                val success = enableService()
                result.success(success)
            }

            "disableService" -> {
                val success = disableService()
                result.success(success)
            }

            "setAttributes" -> {
                val attributes: Map<String, Any>? = call.argument("attributes")
                val success = setAttributes(attributes)
                result.success(success)
            }

            "setTags" -> {
                val clearTagsCollection: Boolean? = call.argument("clearTagsCollection")
                val  tags: Map<String, List<String>>? = call.argument("tags")
                val success = setTags(clearTagsCollection, tags)
                result.success(success)
            }

            "trackEvent" -> {
                val eventName: String? = call.argument("eventName")
                val eventLabel: String? = call.argument("eventLabel")
                val  eventData: Map<String, String>? = call.argument("eventData")
                val success = trackEvent(eventName, eventLabel, eventData)
                result.success(success)
            }

            // If method not recognized:
            else -> result.notImplemented()
        }
    }

    /**
     * Sets a custom user ID in Batch.
     */
    private fun setCustomUserId(
        customUserId: String?
    ) : Boolean {
        // A null or blank id returns false without touching the Batch editor.
        if (customUserId.isNullOrBlank()) {
            return false
        }

        try {
            Batch.User.editor()
                .setIdentifier(customUserId)
                .save()
            return true // success

        } catch (ex: Exception) {
        }

        return false // fail
    }

    /**
     * Clears the custom user ID in Batch.
     */
    private fun clearCustomUserId() : Boolean {
        try {
            Batch.User.editor()
                .setIdentifier(null)
                .save()
            return true // success
        } catch (ex: Exception) {
        }
        return false // fail
    }

    /**
     * Enables the Batch service.
     */
    private fun enableService(): Boolean {
        // optIn is followed by onStart, so the SDK starts for the current activity without waiting
        // for the next lifecycle start.
        Batch.optIn(activity)
        Batch.onStart(activity)
        return true // success
    }

    /**
     * Disables the Batch service.
     */
    private fun disableService(): Boolean {
        // Always reports true. Nothing checks whether the opt-out took effect.
        Batch.optOut(activity)
        return true // success
    }

    /**
     * Sets multiple user attributes at once.
     */
    private fun setAttributes(attributes: Map<String, Any>?): Boolean {
        // An empty map returns false, the same answer as a failure, and the editor is never
        // opened.
        if (attributes.isNullOrEmpty()) {
            return false
        }

        try {
            val editor = Batch.User.editor()
            for ((key, value) in attributes) {
                // Values of any other runtime type are skipped silently, and the call still
                // returns true after save.
                when (value) {
                    is Date    -> editor.setAttribute(key, value)
                    is Boolean -> editor.setAttribute(key, value)
                    is Double  -> editor.setAttribute(key, value)
                    is Long    -> editor.setAttribute(key, value)
                    // Small Dart integers arrive as Int.
                    is Int     -> editor.setAttribute(key, value.toLong())
                    is String  -> editor.setAttribute(key, value)
                }
            }
            editor.save()
            return true // success

        } catch (ex: Exception) {
        }

        return false // returns false if an exception occurs
    }

    /**
     * Sets tags for the Batch user, clearing existing tags first if clearTagsCollection = true.
     */
    private fun setTags(clearTagsCollection: Boolean?, tags: Map<String, List<String>>?): Boolean {
        if (tags.isNullOrEmpty()) {
            return false
        }

        try {
            val editor = Batch.User.editor()

            // Clearing applies only to keys present in the map. For example, {"a": ["x", " "]}
            // with clear=true empties collection "a" and then adds only "x". A key with an empty
            // list and clear=true just empties that collection.
            for ((key, rawTags) in tags) {
                // Clear existing tags if flag is set
                if (clearTagsCollection == true) {
                    editor.clearTagCollection(key)
                }
                // Filter out blank strings
                val validTags = rawTags.filter { tag -> tag.isNotBlank() }
                // Associate each tag
                for (tagValue in validTags) {
                    editor.addTag(key, tagValue)
                }
            }

            // A single save covers all collections. An exception anywhere in the loop skips it and
            // returns false.
            editor.save()
            return true // success

        } catch (ex: Exception) {
        }

        return false // fail
    }

    /**
     * Tracks an event for the Batch user.
     */
    private fun trackEvent(eventName: String?, eventLabel: String?, eventData: Map<String, String>?): Boolean {
        // A null or blank name returns false before anything reaches Batch, while the label may be
        // null.
        if (eventName.isNullOrBlank()) {
            return false
        }

        try {
            val batchEventData = BatchEventData()
            // A null eventData map sends an empty BatchEventData.
            eventData?.forEach { (key, value) ->
                batchEventData.put(key, value)
            }

            Batch.User.trackEvent(eventName, eventLabel, batchEventData)
            return true // success

        } catch (ex: Exception) {
        }

        return false // not success
    }
}
