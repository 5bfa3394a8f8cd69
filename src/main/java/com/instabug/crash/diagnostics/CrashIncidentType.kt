/*
 * Labels crash incidents for calibration diagnostics as "crash", reported only while crash
 * reporting is enabled.
 */
package com.instabug.crash.diagnostics

import com.instabug.commons.diagnostics.event.CalibrationDiagnosticEvent
import com.instabug.crash.di.CrashesServiceLocator

internal class CrashIncidentType : CalibrationDiagnosticEvent.IncidentType {

    override val diagnosticsName: String = "crash"

    override val reportingPredicate: () -> Boolean = CrashReportingPredicate

    /**
     * Asks the provider on every invoke, so the predicate reflects the current configuration
     * instead of a cached value.
     */
    private object CrashReportingPredicate : () -> Boolean {
        override fun invoke(): Boolean =
            CrashesServiceLocator.getCrashConfigurationProvider().isCrashReportingEnabled()
    }
}
