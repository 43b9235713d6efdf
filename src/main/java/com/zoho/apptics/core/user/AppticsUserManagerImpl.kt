/*
 * Keeps the app's signed-in user in a local database and registers that user with the Apptics
 * backend. addUser inserts or updates the user row, marks it current, stores its row id in the
 * shared currentUserRowId and then calls syncUserWithRetry. syncUserWithRetry holds a mutex, so
 * only one registration request runs at a time. syncUser skips the network when the user already
 * has a server id and no org or old-SDK change is pending; otherwise it sends a JWT-encoded
 * payload with a bearer token and saves the ids it gets back. A session-token-expired reply leads
 * to one more attempt with a forced token refresh.
 */
package com.zoho.apptics.core.user

import android.content.Context
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.getAppVersionId
import com.zoho.apptics.core.getJwtEncodedPayload
import com.zoho.apptics.core.isConnected
import com.zoho.apptics.core.jwt.AppticsJwtManager
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.network.AppticsService
import com.zoho.apptics.core.rsaEncrypt
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Retrofit

internal class AppticsUserManagerImpl(
    private val context: Context,
    private val appticsDB: AppticsDB,
    private val retrofit: Retrofit,
    private val appticsJwtManager: AppticsJwtManager,
    private val appticsDeviceManager: AppticsDeviceManager
) : AppticsUserManager {

    /**
     * Row id of the current user, or -1 when there is none; it is atomic because the init
     * coroutine, addUser and removeUser can all write it from different threads.
     */
    override var currentUserRowId: AtomicInteger = AtomicInteger(-1)
    /**
     * Serializes syncUserWithRetry, so two addUser calls close together cannot send overlapping
     * registration requests.
     */
    private val userMutex = Mutex()

    init {
        // Loaded off the calling thread, so the value stays -1 until the database read completes;
        // a user added meanwhile keeps the row id addUser set.
        CoroutineScope(Dispatchers.IO).launch {
            currentUserRowId.compareAndSet(-1, getCurrentUser()?.rowId ?: -1)
        }
    }

    override suspend fun getCurrentUser() = withContext(Dispatchers.IO) {
        appticsDB.getUserDao().getCurrentUser()
    }

    override suspend fun removeUser(userId: String): Unit = withContext(Dispatchers.IO) {
        // Only the current flag is cleared and the row stays, so a later addUser with the same id
        // takes the else branch and reuses the row.
        appticsDB.getUserDao().getUserWithId(userId)?.let { user ->
            if (user.isCurrent) {
                user.isCurrent = false
                currentUserRowId.set(-1)
                appticsDB.getUserDao().update(user)
            }
        }
    }

    override suspend fun markUserIdAsObtainedFromOldSDK(
        appticsUserId: String
    ): Unit = withContext(Dispatchers.IO) {
        appticsDB.getUserDao().getUserWithAppticsId(appticsUserId)?.let { user ->
            user.fromOldSDK = true
            appticsDB.getUserDao().update(user)
        }
    }

    override suspend fun addUser(
        userId: String,
        orgId: String?
    ) {
        withContext(Dispatchers.IO) {

            appticsDB.getUserDao().getUserWithId(userId).let { ret ->
                if (ret == null) {
                    AppticsUserInfo(userId, context.getAppVersionId(), true).apply {
                        // A null or blank orgId leaves the new row's orgId at its default.
                        if (orgId.isNullOrBlank().not()) {
                            this.orgId = orgId!!
                        }
                    }.let {
                        val retId = appticsDB.getUserDao().insert(it)
                        // A returned id of 0 or less leaves currentUserRowId at its previous
                        // value, and the sync below then uses that value.
                        if (retId > 0) {
                            currentUserRowId.set(retId.toInt())
                        }
                        appticsDB.getUserDao().updateCurrentUserState(userId)
                    }
                } else {
                    // Any change of organization clears appticsOrgId, because the check in
                    // syncUser ("orgId set but appticsOrgId blank") then sends a new registration
                    // with the new org.
                    if (orgId != null) {
                        if (ret.orgId.isBlank()) {
                            ret.orgId = orgId
                            appticsDB.getUserDao().update(ret)
                        } else {
                            //Checking orgId got changed
                            if (ret.orgId != orgId) {
                                ret.orgId = orgId
                                ret.appticsOrgId = ""
                                appticsDB.getUserDao().update(ret)
                            }
                        }
                    } else {
                        if (ret.orgId.isBlank().not()) { //OrgId got removed - clearing the locally stored attributes
                            ret.orgId = ""
                            ret.appticsOrgId = ""
                            appticsDB.getUserDao().update(ret)
                        }
                    }

                    // Both branches make this row current and record its row id; the unlogged
                    // branch also saves the isCurrent flag first.
                    if (ret.isCurrent) {
                        currentUserRowId.set(ret.rowId)
                        appticsDB.getUserDao().updateCurrentUserState(ret.userId)
                    } else {  //unlogged user
                        ret.isCurrent = true
                        currentUserRowId.set(ret.rowId)
                        appticsDB.getUserDao().update(ret)
                        appticsDB.getUserDao().updateCurrentUserState(ret.userId)
                    }
                }
                // Runs for new and existing users alike; syncUser returns early when nothing needs
                // sending.
                syncUserWithRetry(currentUserRowId.get())
            }
        }
    }

    override suspend fun getUserWithId(id: String): AppticsUserInfo? {
        return appticsDB.getUserDao().getUserWithId(id)
    }

    override suspend fun getUserWithAppticsId(appticsId: String): AppticsUserInfo? {
        return appticsDB.getUserDao().getUserWithAppticsId(appticsId)
    }

    override suspend fun getUserWithRowId(rowId: Int): AppticsUserInfo? {
        return appticsDB.getUserDao().getUserWithRowId(rowId)
    }

    override suspend fun syncUserWithRetry(
        userRowId: Int
    ) = withContext(Dispatchers.IO) {
        userMutex.withLock {
            var response = syncUser(userRowId)
            // Retries only once; a second expired-token reply is returned to the caller unchanged.
            if (response.statusCode == AppticsResponse.StatusCodes.SESSION_TOKEN_EXPIRED) {
                response = syncUser(userRowId, true)
            }
            response
        }
    }

    private suspend fun syncUser(
        userRowId: Int,
        forceJwtRefresh: Boolean = false
    ) = withContext(Dispatchers.IO) sync@{

        val userInfo: AppticsUserInfo = getUserWithRowId(userRowId)
            ?: return@sync AppticsResponse.apiFailureResponse()

        // Sync is needed if there is no server user id, or an org id has no server org id yet, or
        // the id came from the old SDK. For example, appticsUserId "u1", orgId "o1" and
        // appticsOrgId "" still leads to a request.
        if (!(userInfo.appticsUserId.isEmpty() ||
                    (userInfo.orgId.isNotBlank() && userInfo.appticsOrgId.isBlank()
                            || userInfo.fromOldSDK))
        ) {
            return@sync AppticsResponse.dummySuccessResponse()
        }

        // Being offline counts as a failure, unlike a missing device below, which returns a dummy
        // success.
        if (context.isConnected().not()) return@sync AppticsResponse.apiFailureResponse()

        val deviceInfo = appticsDeviceManager.getCurrentDeviceInfo()
        if (deviceInfo == null || deviceInfo.deviceId.isEmpty()) {
            return@sync AppticsResponse.dummySuccessResponse()
        }

        val deviceId = deviceInfo.deviceId

        // Without a token nothing can be sent, so a null token becomes a failure response.
        var token = appticsJwtManager.getBearerToken(deviceId, forceJwtRefresh)
            ?: return@sync AppticsResponse.apiFailureResponse()

        val payloadJson = JSONObject()
        payloadJson.put("status", 1)
        payloadJson.put("appversionid", userInfo.appVersionId)
        // The org id goes into the payload and, at the branch below, also selects the org-aware
        // endpoint.
        if (userInfo.orgId.isNotBlank()) {
            payloadJson.put("organizationid", userInfo.orgId)
        }

        val encodedPayload = context.getJwtEncodedPayload(payloadJson.toString())

        // Exceptions from creating or executing the call become null, which turns into a failure
        // response below. Error bodies are read as well, so server error replies reach
        // AppticsResponse.
        val responseString: String? = kotlin.runCatching {
            val service = retrofit.create(AppticsService::class.java)
            val retrofitRes = if (userInfo.orgId.isBlank()) {
                service.registerUser(
                    "Bearer $token",
                    deviceInfo.appticsMapId,
                    deviceInfo.appticsApid,
                    context.rsaEncrypt(userInfo.userId),
                    deviceId,
                    encodedPayload
                ).execute()
            } else {
                service.registerUserWithOrgId(
                    "Bearer $token",
                    deviceInfo.appticsMapId,
                    deviceInfo.appticsApid,
                    context.rsaEncrypt(userInfo.userId),
                    deviceId,
                    encodedPayload
                ).execute()
            }
            if (retrofitRes.isSuccessful) retrofitRes.body()?.string()
            else retrofitRes.errorBody()?.string()
        }.getOrNull()

        val response = AppticsResponse(responseString ?: return@sync AppticsResponse.apiFailureResponse())

        if (!response.isSuccess) {
            return@sync response
        }

        // fromOldSDK is cleared so a successful registration is not repeated on the next sync.
        userInfo.appticsUserId = response.dataJson.getString("userid")
        userInfo.fromOldSDK = false

        // A token in the response replaces the one used for this request before the privilege
        // update.
        if (response.dataJson.has("token")) {
            token = response.dataJson.getString("token")
        }
        if (response.dataJson.has("customergroupid")) {
            userInfo.appticsOrgId = response.dataJson.getString("customergroupid")
        }

        // The JWT manager is updated before the user row is saved. The row is written only on
        // success, so any failure leaves the stored user unchanged and a later sync tries again.
        appticsJwtManager.updateUserPrivilege(deviceId, userInfo.appticsUserId, token)
        appticsDB.getUserDao().update(userInfo)
        response
    }
}
