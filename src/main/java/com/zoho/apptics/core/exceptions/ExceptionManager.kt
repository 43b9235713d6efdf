/*
 * Contract for crash and non-fatal handling: it queues non-fatal reports, processes crash stats
 * given as JSON, syncs both, and keeps a last-crash marker.
 */
package com.zoho.apptics.core.exceptions

import org.json.JSONObject

interface ExceptionManager {
    var isLastCrashTracked : Boolean
    var lastCrashInfo: String

    suspend fun isExceptionDataAvailable(): Boolean
    suspend fun syncCrash()
    suspend fun syncNonFatal()
    suspend fun processCrash(statJson: JSONObject, forceAnonymous: Boolean = false )
    suspend fun processCrashWithTimeout(statJson: JSONObject, forceAnonymous: Boolean = false)
    fun addNonFatal(statJson: JSONObject )
}
