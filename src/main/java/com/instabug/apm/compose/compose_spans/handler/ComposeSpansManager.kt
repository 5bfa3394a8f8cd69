package com.instabug.apm.compose.compose_spans.handler

import com.instabug.apm.cache.handler.session.SessionMetaDataCacheHandler
import com.instabug.apm.compose.compose_spans.configuration.ComposeSpansConfiguration
import com.instabug.apm.compose.compose_spans.model.ComposeSpanModel
import com.instabug.apm.logger.internal.Logger

internal class ComposeSpansManager(
    private val composeSpansCacheHandler: ComposeSpansCacheHandler,
    private val metaDataCacheHandler: SessionMetaDataCacheHandler,
    private val configurations: ComposeSpansConfiguration,
    private val logger: Logger,
) : ComposeSpansHandler {

    override fun getSpans(sessionId: String): List<ComposeSpanModel> =
        composeSpansCacheHandler.getSpansForSession(sessionId).orEmpty()

    override fun clearAll() {
        composeSpansCacheHandler.deleteAllSpans()
        //clear composable metadata cache
        metaDataCacheHandler.resetComposeSpansCounts()
    }

    /**
     * Saves a compose span to the cache if the session is valid. If the composable tracing is enabled,
     * then it will insert the span in db and then delete the old ones.
     *
     * @param model span to be saved
     * @param sessionId session id to be associated with the span
     */
    override fun saveSpans(
        model: ComposeSpanModel,
        sessionId: String?
    ) {
        // Without a session the span is discarded and no counters change.
        if (sessionId == null) {
            logger.logWarning("No sessions found, skipping saving compose spans")
            return
        }

        // If tracing is off or the insert returns -1, id is null. Then no counter is incremented
        // and no trimming runs.
        val id = if (configurations.isComposeTracingEnabled())
            composeSpansCacheHandler.insertSpan(model, sessionId).takeIf { it != -1L }
        else
            null

        id?.let {
            //to increment composable count for the current session
            metaDataCacheHandler.addToComposeSpansTotalCount(sessionId, 1)

            // The per-session limit runs before the global store limit. Only the per-session
            // deletions are added to the dropped count. Rows removed by trimSpans are not counted.
            val composablesDroppedCount = composeSpansCacheHandler.deleteOldSpansForSession(
                sessionId,
                configurations.getConstrainedRequestLimit()
            )

            composeSpansCacheHandler.trimSpans(configurations.getConstrainedStoreLimit())

            if (composablesDroppedCount > 0) {
                metaDataCacheHandler.addToComposeSpansDroppedCount(sessionId, composablesDroppedCount)
                logger.logDebug("Composable spans dropped count: $composablesDroppedCount")
            }
        }

    }
}
