/*
 * Turns background ANRs recorded in earlier sessions into cached ANR incidents. migrate pairs each
 * old session directory with the start time parsed from its start-time file name. It marks
 * sessions without one as migrated, then walks the rest from newest to oldest. The shared maxSst
 * variable carries each session's start time to the next, older one, so each session is checked
 * only against exit infos recorded before its successor started. After validation, migrateTrace
 * reads the session's state snapshot and turns its validated trace into an Anr.
 */
package com.instabug.bganr

import android.content.Context
import com.instabug.anr.cache.AnrCacheManager
import com.instabug.anr.model.Anr
import com.instabug.commons.ExitInfo
import com.instabug.commons.ExitInfoExtractor
import com.instabug.commons.caching.CrashesCacheDir
import com.instabug.commons.caching.SessionCacheDirectory
import com.instabug.commons.caching.getOldSpanDir
import com.instabug.commons.isAnr
import com.instabug.commons.isForeground
import com.instabug.commons.logging.getOrReportError
import com.instabug.commons.logging.logVerbose
import com.instabug.commons.logging.runOrReportError
import com.instabug.commons.models.IncidentMetadata
import com.instabug.commons.snapshot.StateSnapshotCaptor
import com.instabug.commons.snapshot.rename
import com.instabug.commons.useTraceStream
import com.instabug.commons.utils.modifyWithHubData
import com.instabug.library.SpansCacheDirectory
import com.instabug.library.model.State
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream

/**
 * Migrates Background ANRs of old sessions.
 *
 * A baseline file is created for the current session. Each old session with a known start time is
 * validated against the exit info recorded before the start of the next session: if an incident is
 * detected, its baseline is marked as "trace-vld", otherwise as "trace-mig". Validated traces are then
 * turned into ANR incidents and cached.
 */
internal class BackgroundAnrMigrator(
    private val crashesCacheDir: SessionCacheDirectory,
    private val exitInfoExtractor: ExitInfoExtractor,
    private val reproScreenshotsDir: SpansCacheDirectory,
) : SessionMigrator {

    override fun migrate(ctx: Context): MigrationResult {
        // Read outside runCatching so that both the success and the fallback result report every
        // old directory as migrated, including those skipped or failed.
        val rawSessionDirs = crashesCacheDir.oldSessionsDirectories
        return runCatching {
            val currentSessionDir = crashesCacheDir.currentSessionDirectory
            logVerbose("BG ANRs-> Current session id: ${currentSessionDir?.name}")
            // The current session gets a baseline now so that a later run can validate it once it
            // has become an old session.
            currentSessionDir?.let { createBaseline(it) }

            // Start time of the previously processed (newer) session
            var maxSst = Long.MAX_VALUE

            // sortedByDescending consumes the whole upstream first, so every timeless session is
            // marked before any validation. The later steps then run one element at a time, each
            // after the previous element's maxSst update. For example, start times 300, 100 and
            // 200 are processed as 300 (bound MAX_VALUE), then 200 (bound 300), then 100 (bound
            // 200).
            val anrs = rawSessionDirs.asSequence()
                .map(::toDirAndStartTime)
                .onEach(::markAsMigratedIfNoStartTime)
                .filterNot { (_, sessionStartTime) -> sessionStartTime == null }
                .sortedByDescending { it.second }
                .onEach { (dir, _) -> logVerbose("BG ANRs-> Processing session ${dir.name}") }
                .onEach { dirAndStartTime -> validateSession(ctx, dirAndStartTime, maxSst) }
                .onEach { (_, sessionStartTime) -> maxSst = requireNotNull(sessionStartTime) }
                .mapNotNull { (dir, _) -> migrateTrace(ctx, dir) }
                .toList()

            MigrationResult(incidents = anrs, migratedFolders = rawSessionDirs.map { it.name })
        }.getOrReportError(
            MigrationResult(incidents = emptyList(), migratedFolders = rawSessionDirs.map { it.name }),
            "Failed to migrate Background ANRs",
            false,
        )
    }

    /**
     * Creates an ANR incident from the session's validated trace and adds it to the [AnrCacheManager].
     */
    private fun migrateTrace(context: Context, sessionDir: File): Anr? {
        // A missing validated trace and a lookup error both end in null, so the session yields no
        // incident.
        val trace = runCatching { TraceFiles.getValidatedTraceFile(sessionDir) }.getOrReportError(
            null,
            "BG ANRs-> Error while searching for validated trace file",
        ) ?: return null

        val anr = runCatching {
            val state = readState(sessionDir)
            state.modifyWithHubData()
            val oldSpanDir = state?.let(reproScreenshotsDir::getOldSpanDir)
            return@runCatching Anr.Factory().createAnr(
                context,
                FileInputStream(trace),
                state,
                IncidentMetadata.Factory.create(),
                sessionDir.name,
                oldSpanDir,
            )?.apply {
                setType(1)
                // The trace is renamed after a successful creation and also on an exception. If
                // createAnr returns null, the apply block is skipped and no rename happens.
                trace.rename("trace-mig.txt")
                AnrCacheManager.insertAnr(this)
                logVerbose("BG ANRs-> Session ${sessionDir.name} migrated")
            }
        }.onFailure { trace.rename("trace-mig.txt") }

        return anr.getOrReportError(null, "BG ANRs-> Error while creating Anr incident.")
    }

    // Marks the session's baseline as validated when the last exit info before maxSst shows an incident.
    private fun validateSession(context: Context, dirAndSst: Pair<File, Long?>, maxSst: Long) {
        val (dir, sessionStartTime) = dirAndSst
        val baseline = runCatching { TraceFiles.getBaselineFile(dir) }.getOrReportError(
            null,
            "BG ANRs-> Error while searching for baseline file",
        ) ?: return

        runCatching {
            val anrInfo = exitInfoExtractor.extract(context, requireNotNull(sessionStartTime)).infoList

            logVerbose("BG ANRs-> Reasonable Info for session ${dir.name} $anrInfo")

            // get the last incident relative to the session start time
            val prominentInfo = anrInfo.findLast { it.timestamp < maxSst }

            logVerbose("BG ANRs-> Prominent info for session ${dir.name} $prominentInfo")

            // Only an ANR that is not in the foreground counts. Any other exit reason, or no info
            // under the bound, leads to the trace-mig rename.
            val validInfo = prominentInfo
                ?.takeIf { it.isAnr() }
                ?.takeUnless { it.isForeground() }

            // hasIncident overwrites the baseline with the exit info's trace before the rename, so
            // the trace-vld file holds that trace.
            if (validInfo != null && hasIncident(baseline, validInfo)) {
                logVerbose("BG ANRs-> An incident detected for session ${dir.name}")
                baseline.rename("trace-vld.txt")
            } else {
                logVerbose("BG ANRs-> No incidents detected for session ${dir.name}")
                baseline.rename("trace-mig.txt")
            }
        }.runOrReportError("BG ANRs-> Couldn't validate session")
            .onFailure { baseline.rename("trace-mig.txt") }
    }

    private fun markAsMigratedIfNoStartTime(dirAndSessionStartTime: Pair<File, Long?>) {
        runCatching {
            val (dir, sessionStartTime) = dirAndSessionStartTime
            // Because runCatching is inline, this return leaves the whole method, and sessions
            // that have a start time are left untouched.
            if (sessionStartTime != null) return

            TraceFiles.getBaselineFile(dir)?.rename("trace-mig.txt")

            logVerbose("BG ANRs-> Session ${dir.name} marked as migrated (no start time available)")
        }.runOrReportError("BG ANRs-> Couldn't mark timeless session as migrated")
    }

    /**
     * The result is whatever useTraceStream returns after the trace has been copied into the
     * baseline.
     */
    private fun hasIncident(baseline: File, info: ExitInfo) = info.useTraceStream { traceInput ->
        FileOutputStream(baseline).use { traceInput.copyTo(it) }
    }

    private fun readState(dir: File): State? {
        val snapshot = findSnapshotFile(dir) ?: return null
        // A snapshot whose object is not a State gives null without an error. Read failures are
        // reported and also give null.
        return runCatching { ObjectInputStream(FileInputStream(snapshot)).use { it.readObject() as? State } }
            .getOrReportError(null, "Error while reading serialized file.")
    }

    /**
     * The current snapshot name wins over the old one when both files exist.
     */
    private fun findSnapshotFile(dir: File): File? {
        val snapshotFile = StateSnapshotCaptor.getSnapshotFile(dir)
        if (snapshotFile.exists()) return snapshotFile

        val oldSnapshotFile = StateSnapshotCaptor.getOldSnapshotFile(dir)
        if (oldSnapshotFile.exists()) return oldSnapshotFile

        return null
    }

    private fun createBaseline(sessionDir: File) {
        runCatching {
            logVerbose("BG ANRs-> Creating baseline file for session ${sessionDir.name}")
            TraceFiles.createBaselineFile(sessionDir)
        }.runOrReportError("BG ANRs-> Couldn't create baseline file for current session.")
    }

    private fun toDirAndStartTime(dir: File): Pair<File, Long?> {
        return runCatching {
            val baseLine = CrashesCacheDir.getStartTimeFile(dir)
            // The start time comes from the file name: "12345-sst" gives 12345. A missing file or
            // a non-numeric name gives null.
            val sessionStartTime = baseLine?.name?.removeSuffix("-sst")?.toLongOrNull()
            dir to sessionStartTime
        }.getOrReportError(dir to null, "BG ANRs-> Couldn't extract session start time")
    }
}
