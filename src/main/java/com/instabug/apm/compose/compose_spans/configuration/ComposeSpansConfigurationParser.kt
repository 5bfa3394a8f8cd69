/*
 * Turns the compose-spans section of a configuration JSON into settings on the injected
 * ComposeSpansConfiguration. parseConfiguration first checks for the composables key.
 * parseComposables then reads the enabled flag and either writes the layout flag and both limits
 * through parseLimits or clears everything through reset. A null argument changes nothing, and any
 * exception is reported and logged rather than rethrown.
 */
package com.instabug.apm.compose.compose_spans.configuration

import com.instabug.apm.configuration.ConfigurationParser
import com.instabug.apm.logger.APMLogger
import com.instabug.library.core.InstabugCore
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.extenstions.constructErrorMessage
import org.json.JSONObject

internal class ComposeSpansConfigurationParser(
    private val composeConfigurationProvider: ComposeSpansConfiguration
) : ConfigurationParser {

    /**
     * Runs when the payload has no composables key. The reset clears every stored compose setting,
     * not just the missing ones.
     */
    private fun logNullAndReset() {
        APMLogger.logSDKProtected("Can't parse compose spans configurations, object is null.")
        reset()
    }

    private fun parseLimits(
        composeSessionObject: JSONObject
    ) {
        // A missing key turns the layout flag on, because the default passed here is true.
        composeConfigurationProvider.setComposeLayoutBeEnabled(
            composeSessionObject.optBoolean(
                KEY_CUSTOM_IBG_COMPOSE_LAYOUT_ENABLED,
                true
            )
        )
        // A missing key falls back to 200 for the request limit and 1000 for the store limit.
        // Values are stored as received, since this parser does no range check.
        composeConfigurationProvider.setRequestLimit(
            composeSessionObject.optInt(
                KEY_COMPOSE_TRACES_LIMIT_PER_REQUEST,
                DEFAULT_COMPOSE_TRACES_LIMIT_PER_REQUEST
            )
        )

        composeConfigurationProvider.setStoreLimit(
            composeSessionObject.optInt(
                KEY_COMPOSE_TRACES_STORE_MAX_LIMIT,
                DEFAULT_COMPOSE_TRACES_STORE_MAX_LIMIT
            )
        )
    }

    private fun parseComposables(json: JSONObject) {
        // optJSONObject returns null when the key is missing or its value is not an object. In
        // that case nothing is written and no reset happens.
        val composeSessionObject = json.optJSONObject(KEY_COMPOSABLES)

        composeSessionObject?.let { composesObject ->
            val isEnabled = composesObject.optBoolean(KEY_IS_COMPOSABLES_ENABLED, false)

            composeConfigurationProvider.setFeatureEnabled(isEnabled)

            // Limits and the layout flag are parsed only when the feature is enabled; otherwise
            // all stored settings are cleared.
            if (isEnabled)
                parseLimits(composesObject)
            else
                reset()

        }
    }

    override fun parseConfiguration(composeSpansConfigurations: JSONObject?) {
        // A null payload leaves the stored settings untouched.
        composeSpansConfigurations?.let {
            // Settings written before a failure stay in place, because nothing is rolled back.
            try {
                when {
                    composeSpansConfigurations.has(KEY_COMPOSABLES) -> {
                        parseComposables(composeSpansConfigurations)
                    }

                    else -> logNullAndReset()
                }
            } catch (exception: Throwable) {
                val errorMessage = constructErrorMessage(null, exception)

                InstabugCore.reportError(exception, errorMessage)
                InstabugSDKLogger.e(
                    "IBG-Core",
                    errorMessage,
                    exception
                )
            }
        }
    }

    override fun reset() {
        composeConfigurationProvider.reset()
    }

    companion object {
        private const val KEY_COMPOSABLES = "composables"

        private const val KEY_COMPOSE_TRACES_LIMIT_PER_REQUEST = "limit_per_request"

        private const val KEY_COMPOSE_TRACES_STORE_MAX_LIMIT = "store_limit"

        private const val KEY_IS_COMPOSABLES_ENABLED = "enabled"

        private const val KEY_CUSTOM_IBG_COMPOSE_LAYOUT_ENABLED = "custom_ibg_compose_layout_enabled"

        /**
         * These are public so the preference store can use the same fallbacks as the parser.
         */
        const val DEFAULT_COMPOSE_TRACES_LIMIT_PER_REQUEST = 200

        const val DEFAULT_COMPOSE_TRACES_STORE_MAX_LIMIT = 1000
    }
}
