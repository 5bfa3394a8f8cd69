/*
 * Holds the crash-reporting switches. The crash-enabled flag lives only in memory, while the
 * availability and metadata-callback flags are delegated to preference properties from the service
 * locator. isCrashReportingEnabled joins the in-memory flag with the stored availability flag.
 */
package com.instabug.crash.configurations

import com.instabug.crash.CrashPreferences
import com.instabug.crash.di.CrashesServiceLocator

internal class CrashConfigurations : CrashConfigurationsContract {

    /**
     * A plain field, not a preference, so it starts as true on every new instance.
     */
    private var crashEnabled = true

    /**
     * Each read and write goes through the delegate built from this preference key.
     */
    private var crashReportingAvailable: Boolean by CrashesServiceLocator
        .createPreferenceProperty(CrashPreferences.crashReportingAvailabilityPref())

    private var crashMetaDataCallbackEnabled: Boolean by
        CrashesServiceLocator
            .createPreferenceProperty(CrashPreferences.crashMetaDataCallbackPref())


    override fun setCrashReportingAvailable(value: Boolean) {
        crashReportingAvailable = value
    }

    override fun isCrashReportingAvailable(): Boolean {
        return crashReportingAvailable
    }

    override fun setCrashMetaDataCallbackEnabled(value: Boolean) {
        crashMetaDataCallbackEnabled = value
    }

    override fun isCrashMetaDataCallbackEnabled(): Boolean {
        return crashMetaDataCallbackEnabled
    }

    override fun setCrashEnabled(value: Boolean) {
        crashEnabled = value
    }

    fun isCrashEnabled(): Boolean {
        return crashEnabled
    }

    /**
     * Crash reporting is enabled only when it is both enabled and available.
     */
    override fun isCrashReportingEnabled(): Boolean {
        // The non-short-circuit `and` always evaluates both sides; enabled true with available
        // false gives false.
        return isCrashEnabled() and isCrashReportingAvailable()
    }
}
