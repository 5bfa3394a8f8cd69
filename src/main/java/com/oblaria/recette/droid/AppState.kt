/*
 * Holds one OneTrustChannel and one PushProvisioningChannel for the life of the process, so every
 * caller of the accessors gets the same instances. The OneTrust channel is also reachable directly
 * as a public property.
 */
package com.oblaria.recette.droid

import com.oblaria.recette.droid.channels.OneTrustChannel
import com.oblaria.recette.droid.channels.PushProvisioningChannel

/**
 * Channels shared by MainActivity and the activities it opens.
 */
object AppState {
    val oneTrustChannel = OneTrustChannel()
    private val pushProvisioningChannel = PushProvisioningChannel()

    fun oneTrustSdkChannel(): OneTrustChannel = oneTrustChannel

    fun gpChannel(): PushProvisioningChannel = pushProvisioningChannel
}
