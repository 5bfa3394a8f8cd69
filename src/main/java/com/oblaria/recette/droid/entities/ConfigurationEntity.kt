package com.oblaria.recette.droid.entities

/**
 * The app's settings, read from assets/Configuration.json.
 */
data class ConfigurationEntity(
    val batchApiKey: String,
    val oneTrustSettings: String
)
