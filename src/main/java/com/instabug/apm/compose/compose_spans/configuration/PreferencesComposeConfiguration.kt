/*
 * Keeps the compose tracing settings in preference-backed properties, each created by a factory
 * from a key and a default and read or written through Kotlin delegation. The layout flag is the
 * only one built by the second, read-once factory. Limits are stored raw and passed through
 * LimitConstraintApplier each time they are read. Tracing counts as enabled only when APM is
 * enabled and the feature, ready and layout flags all hold.
 */
package com.instabug.apm.compose.compose_spans.configuration

import com.instabug.apm.compose.compose_spans.configuration.ComposeSpansConfigurationParser.Companion.DEFAULT_COMPOSE_TRACES_LIMIT_PER_REQUEST
import com.instabug.apm.compose.compose_spans.configuration.ComposeSpansConfigurationParser.Companion.DEFAULT_COMPOSE_TRACES_STORE_MAX_LIMIT
import com.instabug.apm.configuration.APMConfigurationProvider
import com.instabug.apm.configuration.PreferencePropertyFactory
import com.instabug.library.util.LimitConstraintApplier

internal class PreferencesComposeConfiguration(
    private val apmConfig: APMConfigurationProvider,
    private val limitApplier: LimitConstraintApplier,
    preferencePropertyFactory: PreferencePropertyFactory,
    readOncePreferencePropertyFactory: PreferencePropertyFactory,
) : ComposeSpansConfiguration {

    private val featureEnabledSource =  preferencePropertyFactory.create(
        "key_compose_trace_feature_enabled",
        false
    )

    /**
     * Unlike the other three sources, this one comes from readOncePreferencePropertyFactory, so
     * its read behaviour follows that factory.
     */
    private val layoutBeEnabledSource =  readOncePreferencePropertyFactory.create(
        "key_compose_layout_be_enabled",
        true
    )

    private val requestLimitSource =  preferencePropertyFactory.create(
        "key_compose_trace_request_limit",
        DEFAULT_COMPOSE_TRACES_LIMIT_PER_REQUEST
    )

    private val storeLimitSource =  preferencePropertyFactory.create(
        "key_compose_trace_store_limit",
        DEFAULT_COMPOSE_TRACES_STORE_MAX_LIMIT
    )

    /**
     * These delegate to the source objects, which reset clears directly instead of assigning
     * through these properties.
     */
    private var _requestLimit by requestLimitSource
    private var _storeLimit by storeLimitSource
    private var featureEnabled by featureEnabledSource
    private var composeCustomLayoutBEEnabled by layoutBeEnabledSource

    /**
     * This flag lives only in memory, starts as true, is not persisted and is left unchanged by
     * reset.
     */
    private var isReady = true

    private fun setRequestLimitValue(requestLimitValue: Int) {
        _requestLimit = requestLimitValue
    }

    private fun setStoreLimitValue(storeLimitValue: Int) {
        _storeLimit = storeLimitValue
    }

    private fun getRequestLimit(): Int {
        return _requestLimit
    }

    private fun getStoreLimit(): Int {
        return _storeLimit
    }

    /**
     * The stored value, 200 when the creation default applies, is constrained on every call and
     * never written back.
     */
    override fun getConstrainedRequestLimit(): Int {
        return limitApplier.applyConstraints(getRequestLimit())
    }

    override fun setRequestLimit(requestLimitValue: Int) {
        setRequestLimitValue(requestLimitValue)
    }

    override fun setFeatureEnabled(isFeatureEnabled: Boolean) {
        this.featureEnabled = isFeatureEnabled
    }

    override fun setStoreLimit(storeLimitValue: Int) {
        setStoreLimitValue(storeLimitValue)
    }

    override fun isFeatureEnabled(): Boolean = featureEnabled

    override fun setComposeLayoutBeEnabled(isLayoutBeEnabled: Boolean) {
        this.composeCustomLayoutBEEnabled = isLayoutBeEnabled
    }

    /**
     * Because && short-circuits, evaluation stops at the first false check. For example, with APM
     * enabled, the feature on and isReady false, the result is false and the layout flag is never
     * read.
     */
    override fun isComposeTracingEnabled(): Boolean {
        return apmConfig.isAPMEnabled() &&
                isFeatureEnabled() &&
                isReady() &&
                isComposeLayoutBeEnabled()
    }

    /**
     * Follows the same raw-then-constrained path as the request limit, with 1000 as the creation
     * default.
     */
    override fun getConstrainedStoreLimit(): Int {
        return limitApplier.applyConstraints(getStoreLimit())
    }

    override fun isComposeLayoutBeEnabled(): Boolean = composeCustomLayoutBEEnabled

    fun isReady(): Boolean {
        return isReady
    }

    override fun setReady(isReady: Boolean) {
        this.isReady = isReady
    }

    /**
     * Only the four persisted sources are cleared; isReady keeps its current value.
     */
    override fun reset() {
        featureEnabledSource.clear()
        layoutBeEnabledSource.clear()
        requestLimitSource.clear()
        storeLimitSource.clear()
    }

}
