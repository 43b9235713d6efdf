/*
 * Stores crash and non-fatal exception reports in the local database and uploads them to the
 * network layer, grouped by device and user row ids. processCrash and processCrashWithTimeout
 * store one crash through addCrash and send it at once. syncCrash and syncNonFatal first prune old
 * and repeatedly failed rows, then send the rest in batches capped by size. A successful response
 * deletes the sent rows; any other response increments their failure counter. addNonFatal inserts
 * in the background under a mutex and trims the rows for this instance's session id, while shared
 * preferences keep the text of the last crash and whether it was tracked.
 */
package com.zoho.apptics.core.exceptions

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.currentTime
import com.zoho.apptics.core.gzip
import com.zoho.apptics.core.device.AppticsDeviceInfo
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.user.AppticsUserManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

internal class ExceptionManagerImpl(
    val context: Context,
    private val appticsDB: AppticsDB,
    private val appticsNetwork: AppticsNetwork,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsDeviceTrackingState: AppticsDeviceTrackingState,
    private val preferences: SharedPreferences
) : ExceptionManager {

    /**
     * Persisted in shared preferences and reads false until something writes it.
     */
    override var isLastCrashTracked: Boolean
        get() = preferences.getBoolean(LAST_CRASH_TRACK_KEY, false)
        set(value) =  preferences.edit { putBoolean(LAST_CRASH_TRACK_KEY, value) }

    /**
     * The setter stores the value through a string template, so assigning null writes the text
     * "null" and the getter then returns that text.
     */
    override var lastCrashInfo: String?
        get() = preferences.getString(LAST_CRASH_INFO_KEY, null)
        set(value) =  preferences.edit { putString(LAST_CRASH_INFO_KEY, "$value") }


    /**
     * Taken once when this instance is built, so every non-fatal it inserts shares this session
     * id, which rotateNonFatals uses to find them.
     */
    private val nonFatalSessionId = currentTime
    /**
     * Serializes insert-then-rotate in addNonFatal, so two concurrent launches cannot trim the
     * same session's rows at once.
     */
    private val nonFatalMutex = Mutex()

    /**
     * Limit in characters on the JSON array text of one upload batch.
     */
    private val maxCrashBodyLength = 500000
    /**
     * Passed to the DAO deletions run at the start of each sync, which remove rows by their
     * failure counter.
     */
    private val syncFailedThreshold = 3
    private val maxNonFatalPerSession = 3
    /**
     * Counts only crash rows; stored non-fatals do not make this true.
     */
    override suspend fun isExceptionDataAvailable(): Boolean {
        return appticsDB.crashDao.count() > 0
    }

    /**
     * When addCrash returns null (tracking off, version archived or no device row), nothing is
     * sent.
     */
    override suspend fun processCrash(statJson: JSONObject, forceAnonymous: Boolean) {
        withContext(Dispatchers.IO) {
            addCrash(statJson, forceAnonymous)?.let { crashStat ->
                val rowIds = arrayListOf<Int>()
                val crashStatsArray = JSONArray()
                rowIds.add(crashStat.rowId)
                crashStatsArray.put(JSONObject(crashStat.crashJson))
                val appticsResponse = sendExceptions(ExceptionType.CRASH,crashStat.deviceRowId,crashStat.userRowId,crashStatsArray)
                updateCrashWithResponse(appticsResponse, rowIds)
            }
        }
    }
    /**
     * Used as skip guards: a sync that finds its mutex already locked returns at once instead of
     * waiting its turn.
     */
    private val crashSyncMutex = Mutex()
    private val nonFatalSyncMutex = Mutex()

    override suspend fun processCrashWithTimeout(statJson: JSONObject, forceAnonymous: Boolean) {
        withContext(Dispatchers.IO) {
            // Gives up after 3 seconds; a crash that was stored but not sent stays in the database for a later sync.
            withTimeout(3000) {
                val rowIds = arrayListOf<Int>()
                addCrash(statJson, forceAnonymous)?.let { crashStat ->
                    val crashStatsArray = JSONArray()
                    crashStatsArray.put(JSONObject(crashStat.crashJson))
                    rowIds.add(crashStat.rowId)
                    // Passes true so the network call is made in its timeout mode.
                    val appticsResponse = sendExceptions(ExceptionType.CRASH,crashStat.deviceRowId,crashStat.userRowId,crashStatsArray,true)
                    if (appticsResponse != null && rowIds.isNotEmpty()) {
                        updateCrashWithResponse(appticsResponse, rowIds)
                    }
                }
            }
        }
    }

    /**
     * Each device/user group is sent as its own batch, and an upload's outcome applies only to the
     * row ids collected for that batch.
     */
    override suspend fun syncNonFatal() {
        withContext(Dispatchers.IO) {
            if (nonFatalSyncMutex.isLocked) {
                return@withContext
            }
            nonFatalSyncMutex.lock()
            try {
                val nonFatalStatGroups = appticsDB.nonFatalDao.getNonFatalGroups()
                // Cutoff is seven days before now, handed to the DAO to drop older rows.
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, -7)
                val lastWeekTime = cal.timeInMillis
                // Groups are read before pruning, so a group whose rows were all pruned gets null
                // on its first fetch and sends nothing.
                if (nonFatalStatGroups.isNotEmpty()) {
                    appticsDB.nonFatalDao.deleteNonFatalsWithSyncFailedThresold(syncFailedThreshold)
                    appticsDB.nonFatalDao.deleteOlderNonFatals(lastWeekTime)
                }
                for (statGroup in nonFatalStatGroups) {
                    val rowIds = arrayListOf<Int>()
                    val crashArray = JSONArray()
                    var crashBodyLength = 0 // crash length in characters
                    var lastGetId = 0
                    // lastGetId starts at 0 and is set to each row read, then passed to the next
                    // fetch for the same group.
                    var nonFatalStats =
                        appticsDB.nonFatalDao.getNonFatal(statGroup.deviceRowId,statGroup.userRowId, lastGetId)
                    while (nonFatalStats != null && (crashBodyLength < maxCrashBodyLength)) {
                        lastGetId = nonFatalStats.rowId
                        // The length is recomputed from the whole array text, brackets and commas
                        // included. Example: at 499,000 characters, a 1,500-character row gives
                        // 500,500, so the loop stops and that row waits for a later sync. A single
                        // row longer than 500,000 is never added, so its group sends nothing.
                        if (crashBodyLength + nonFatalStats.nonFatalJson.length <= maxCrashBodyLength) {
                            crashArray.put(JSONObject(nonFatalStats.nonFatalJson))
                            rowIds.add(nonFatalStats.rowId)
                            crashBodyLength = crashArray.toString().length
                        } else {
                            break
                        }
                        nonFatalStats =
                            appticsDB.nonFatalDao.getNonFatal(statGroup.deviceRowId, statGroup.userRowId, lastGetId)
                    }
                    if (crashArray.length() > 0) {
                        val appticsResponse = sendExceptions(ExceptionType.NONFATAL,statGroup.deviceRowId,statGroup.userRowId,crashArray)
                        // Throttling ends the whole sync: later groups are not tried, and this
                        // batch's rows keep their failure counters unchanged.
                        if (appticsResponse.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) return@withContext
                        updateNonFatalWithResponse(appticsResponse, rowIds)
                    }
                }
            } finally {
                nonFatalSyncMutex.unlock()
            }
        }
    }

    /**
     * Same flow as syncNonFatal, applied to crash rows with the crash mutex and DAO.
     */
    override suspend fun syncCrash() {
        withContext(Dispatchers.IO){
            if (crashSyncMutex.isLocked) return@withContext
            crashSyncMutex.lock()
            try {
                val crashStatGroups = appticsDB.crashDao.getCrashGroups()
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, -7)
                val lastWeekTime = cal.timeInMillis
                if (crashStatGroups.isNotEmpty()) {
                    appticsDB.crashDao.deleteCrashesWithSyncFailedThresold(syncFailedThreshold)
                    appticsDB.crashDao.deleteOlderCrash(lastWeekTime)
                }
                for (statGroup in crashStatGroups) {
                    val rowIds = arrayListOf<Int>()
                    val crashArray = JSONArray()
                    var crashBodyLength = 0 // crash length in characters
                    var lastGetId = 0
                    var crashStats =
                        appticsDB.crashDao.getCrash(statGroup.deviceRowId, statGroup.userRowId, lastGetId)
                    while (crashStats != null && (crashBodyLength < maxCrashBodyLength)) {
                        lastGetId = crashStats.rowId
                        if (crashBodyLength + crashStats.crashJson.length <= maxCrashBodyLength) {
                            crashArray.put(JSONObject(crashStats.crashJson))
                            rowIds.add(crashStats.rowId)
                            crashBodyLength = crashArray.toString().length
                        } else {
                            break
                        }
                        crashStats = appticsDB.crashDao.getCrash(statGroup.deviceRowId, statGroup.userRowId, lastGetId)
                    }
                    if (crashArray.length() > 0) {
                        val appticsResponse = sendExceptions(ExceptionType.CRASH,statGroup.deviceRowId,statGroup.userRowId,crashArray)
                        if(appticsResponse.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) return@withContext
                        updateCrashWithResponse(appticsResponse,rowIds)
                    }
                }
            } finally {
                crashSyncMutex.unlock()
            }
        }
    }

    /**
     * Produces one gzipped JSON object with the device meta under "meta" and the stats array under
     * "crashes" or "nonfatals", chosen by type.
     */
    internal fun buildExceptionPayload(exceptionType: ExceptionType,statsArray:JSONArray, deviceInfo: AppticsDeviceInfo) : RequestBody {
        val crashObject = JSONObject()
        crashObject.put("meta",deviceInfo.asMetaJson())
        crashObject.put(if (exceptionType == ExceptionType.CRASH) "crashes" else "nonfatals",statsArray)
        val crashJson = "$crashObject"
        return gzip(context, crashJson)
    }

    /**
     * value is the type string passed to the network call.
     */
    internal enum class ExceptionType(val value:String) {
        CRASH("fatal"),NONFATAL("nonfatal")
    }

    private suspend fun sendExceptions(exceptionType: ExceptionType, deviceRowId:Int,userRowId: Int, crashStatsArray:JSONArray,
            withTimeOut:Boolean = false) : AppticsResponse = withContext(Dispatchers.IO) {
        return@withContext appticsNetwork.sendExceptions(crashStatsArray,deviceRowId,userRowId,exceptionType.value,withTimeOut)
    }
    /**
     * Rows that are not deleted are kept with a higher counter, so repeated failures bring them to
     * the threshold pruning at the start of syncCrash.
     */
    private suspend fun updateCrashWithResponse(appticsResponse: AppticsResponse, rowIds : ArrayList<Int>) {
        if (appticsResponse.isSuccess) {
            appticsDB.crashDao.deleteCrashes(rowIds)
        } else {
            appticsDB.crashDao.updateSyncFailedCounter(rowIds)
        }
    }
    private suspend fun updateNonFatalWithResponse(appticsResponse: AppticsResponse, rowIds : ArrayList<Int>) {
        if (appticsResponse.isSuccess) {
            appticsDB.nonFatalDao.deleteNonFatals(rowIds)
        } else {
            appticsDB.nonFatalDao.updateSyncFailedCounter(rowIds)
        }
    }

    /**
     * lastCrashInfo is written before any check, so the crash text is kept even when the crash is
     * not stored.
     */
    suspend fun addCrash(statJson: JSONObject,forceAnonymous:Boolean = false) : CrashStats? {
        return withContext(Dispatchers.IO){
            lastCrashInfo = statJson.toString()
            // commit writes the false flag synchronously rather than through the asynchronous edit
            // used by the property setter.
            if ((!appticsDeviceTrackingState.isCrashTrackingEnabled && !forceAnonymous) || AppticsModule.isCurrentVersionArchived()){
                preferences.edit().putBoolean(LAST_CRASH_TRACK_KEY,false).commit()
                return@withContext null
            }
            isLastCrashTracked = true
            var deviceId = appticsDeviceManager.getCurrentDeviceRowId()
            // A value of -1 means no device row id is current; when device info is also missing,
            // null is returned after isLastCrashTracked was already set true.
            if (deviceId == -1) {
                val device = appticsDeviceManager.getCurrentDeviceInfo()
                if (device != null) deviceId = device.rowId else return@withContext null

            }
            var userId = appticsUserManager.getCurrentUserRowId().get()
            // If no user is found, userId stays -1 and the crash is stored without a user.
            if (userId == -1) {
                val user = appticsUserManager.getCurrentUser()
                if(user != null) userId = user.rowId
            }
            val userTrackingStatus = appticsDeviceTrackingState.getCurrentTrackingState()
            // Tracking states 4 and 6 store the crash with the user cleared.
            val excludeUser = userTrackingStatus == 4 || userTrackingStatus == 6
            if (excludeUser) {
                userId = -1
            }
            // forceAnonymous clears the user even when tracking would allow it.
            if (forceAnonymous) {
                userId = -1
            }
            val crashStat = CrashStats(deviceId, userId)
            crashStat.crashJson = "$statJson"
            crashStat.sessionStartTime = AppticsModule.sessionStartTime

            // The database row id is kept so callers can delete or update this row after sending.
            crashStat.rowId = appticsDB.crashDao.insert(crashStat).toInt()
            return@withContext crashStat
        }
    }

    /**
     * Returns at once; insertion runs in a new IO coroutine. Unlike addCrash, a -1 user row id is
     * kept as is, with no lookup of the current user.
     */
    override fun addNonFatal(statJson: JSONObject) {
        if (appticsDeviceTrackingState.isCrashTrackingEnabled && !AppticsModule.isCurrentVersionArchived()) {
            CoroutineScope(Dispatchers.IO).launch {
                nonFatalMutex.lock()
                try {
                    var deviceId = appticsDeviceManager.getCurrentDeviceRowId()
                    if (deviceId == -1) {
                        val device = appticsDeviceManager.getCurrentDeviceInfo()
                        // Returning here still runs the finally block, so the mutex is released.
                        if (device != null) deviceId = device.rowId else return@launch

                    }
                    var userId = appticsUserManager.getCurrentUserRowId().get()

                    val userTrackingStatus = appticsDeviceTrackingState.getCurrentTrackingState()
                    val excludeUser = (userTrackingStatus == 4
                            || userTrackingStatus == 6)
                    if (excludeUser) userId = -1
                    val nonFatalStat = NonFatalStats(deviceId, userId,nonFatalSessionId)
                    nonFatalStat.nonFatalJson = "$statJson"
                    nonFatalStat.sessionStartTime = AppticsModule.sessionStartTime
                    appticsDB.nonFatalDao.insert(nonFatalStat)
                    rotateNonFatals()
                } finally {
                    nonFatalMutex.unlock()
                }
            }
        }
    }

    /**
     * Keeps the last maxNonFatalPerSession ids in the list the DAO returns. Example: 5 ids gives
     * subList(0, 2), deleting the first two; exactly 3 gives an empty list.
     */
    private suspend fun rotateNonFatals() {
        withContext(Dispatchers.IO) {
            val rowIds = appticsDB.nonFatalDao.getNonFatalRowIdsForSessionId(nonFatalSessionId)
            if(rowIds.size >= maxNonFatalPerSession){
                val idsToDelete = rowIds.subList(0,rowIds.size - maxNonFatalPerSession)
                appticsDB.nonFatalDao.deleteOlderNonFatal(idsToDelete)
            }
        }
    }

}
/**
 * Preference keys shared by the tracked-flag and crash-info properties and by the direct commit in
 * addCrash.
 */
private const val LAST_CRASH_TRACK_KEY = "isLastCrashTracked"
private const val LAST_CRASH_INFO_KEY = "lastCrashInfo"
