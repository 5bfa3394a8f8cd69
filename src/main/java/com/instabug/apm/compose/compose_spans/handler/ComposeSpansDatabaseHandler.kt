/*
 * Stores compose spans in the SQLite table apm_compose_spans: rows are inserted from (model,
 * session id) pairs, queried per session through the cursor parser, and deleted. Two retention
 * deletes keep only the rows with the highest span_id, one within a single session and one across
 * the whole table. Each method catches any Throwable, logs and reports it, and returns a neutral
 * value: 0, -1L, null or nothing.
 */
package com.instabug.apm.compose.compose_spans.handler

import android.content.ContentValues
import android.database.Cursor
import com.instabug.apm.compose.compose_spans.model.ComposeSpanModel
import com.instabug.apm.logger.internal.Logger
import com.instabug.library.diagnostics.IBGDiagnostics
import com.instabug.library.internal.storage.cache.db.DatabaseManager
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper
import com.instabug.library.map.Mapper
import com.instabug.library.parse.Parser

internal class ComposeSpansDatabaseHandler(
    private val databaseManager: DatabaseManager,
    private val modelContentValuesMapper: Mapper<Pair<ComposeSpanModel, String>, ContentValues>,
    private val cursorParser: Parser<Cursor?, List<ComposeSpanModel>?>,
    private val logger: Logger,
) : ComposeSpansCacheHandler {

    /**
     * This is the single failure path shared by every catch block: it writes a local log entry and
     * sends a non-fatal report.
     */
    private fun logError(e: Throwable) {
        val errorMessage = "ComposeSpans Database error"
        logger.logError(errorMessage, e)
        IBGDiagnostics.reportNonFatal(e, errorMessage)
    }

    /**
     * The database is obtained from the manager on each call, so no connection is held by this
     * class.
     */
    private fun getDatabase(): SQLiteDatabaseWrapper =
        databaseManager.openDatabase()

    /**
     * Deletes this session's rows outside the keepLimit highest span_id values and returns the
     * number deleted. For example, with span_id values 1 to 250 and keepLimit 200, the subquery
     * keeps 51 to 250, so 50 rows are removed. A keepLimit of 0 removes every row of the session,
     * while a negative LIMIT means no limit in SQLite, so nothing is removed.
     */
    override fun deleteOldSpansForSession(sessionId: String, keepLimit: Int): Int {
        return try {
            val whereClause =
                "session_id = ? AND span_id NOT IN (" +
                        "SELECT span_id " +
                        "FROM apm_compose_spans " +
                        "WHERE session_id = ? " +
                        "ORDER BY span_id DESC " +
                        " LIMIT ?" + ")"

            // The session id appears twice because the outer filter and the subquery each bind one
            // placeholder, in this order.
            val whereArgs =
                arrayOf(
                    sessionId,
                    sessionId,
                    keepLimit.toString()
                )

            getDatabase().delete(
                "apm_compose_spans",
                whereClause,
                whereArgs
            )
        } catch (t: Throwable) {
            logError(t)
            // A failure reports 0, so callers see no dropped spans.
            0
        }
    }

    override fun insertSpan(model: ComposeSpanModel, sessionId: String): Long {
        return try {
            // The session id travels with the model in a pair so that the mapper can write it into
            // the session_id column.
            val contentValues = modelContentValuesMapper.map(model to sessionId)

            getDatabase().insert("apm_compose_spans", null, contentValues)
        } catch (ex: Throwable) {
            // A failure yields -1L, the same value the caller already filters out as a failed
            // insert.
            logError(ex)
            -1L
        }
    }

    override fun getSpansForSession(sessionId: String): List<ComposeSpanModel>? {
        return try {
            // Every column is selected with no ordering, and use closes the cursor even if parsing
            // throws.
            getDatabase().query(
                "apm_compose_spans",
                null,
                "session_id = ?",
                arrayOf(sessionId),
                null, null, null
            ).use { cursorParser.parse(it) }
        } catch (ex: Throwable) {
            logError(ex)
            // null here stands for a failure, separate from whatever the parser returns for an
            // empty result.
            null
        }
    }

    override fun deleteAllSpans() {
        try {
            // A null where-clause deletes every row of every session.
            getDatabase().delete(
                "apm_compose_spans",
                null,
                null
            )
        } catch (ex: Throwable) {
            logError(ex)
        }
    }

    /**
     * Works across all sessions and keeps the keepCount highest span_id rows. For example, with
     * 1200 rows and keepCount 1000, the 200 lowest are deleted, and the deleted count is
     * discarded.
     */
    override fun trimSpans(keepCount: Int) {
        try {
            val selection =
                "span_id NOT IN (" +
                        "SELECT span_id " +
                        "FROM apm_compose_spans " +
                        "ORDER BY span_id DESC " +
                        " LIMIT ?" + ")"

            val selectionArgs = arrayOf(keepCount.toString())

            getDatabase().delete("apm_compose_spans", selection, selectionArgs)
        } catch (ex: Throwable) {
            logError(ex)
        }
    }

}
