/*
 * Keeps one JWT row per device id in the Apptics database and hands out bearer tokens. It fetches
 * a new token when no row exists and refreshes a stored one once it is an hour old or a refresh is
 * forced. A mutex lets only one coroutine at a time check or renew a token.
 */
package com.zoho.apptics.core.jwt

import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.getCurrentTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AppticsJwtManagerImpl(
        private val appticsDB: AppticsDB,
        private val freshTokenGenerator: FreshTokenGenerator,
        private val tokenRefresher: TokenRefresher
) : AppticsJwtManager {

    private val mutex = Mutex()

    /**
     * Reads the row without switching dispatcher, unlike the other methods. Returns null when the
     * device has no stored row.
     */
    override suspend fun getJWTforDeviceId(deviceId: String): AppticsJwtInfo? {
        return appticsDB.jwtDao.getJwtInfo(deviceId)
    }

    override suspend fun addOrUpdateToken(mappedDeviceId: String, token: String, fetchedTime: Long, mappedIdForRefreshing: String, anonymousIdTime: Long){
        withContext(Dispatchers.IO){
            val mappedJwtInfo = appticsDB.jwtDao.getJwtInfo(mappedDeviceId)
            if(mappedJwtInfo == null){
                // The fourth argument is true only when a refresh id is supplied.
                val jwtInfo = AppticsJwtInfo(mappedDeviceId, token, fetchedTime, mappedIdForRefreshing.isNotEmpty())
                jwtInfo.mappedIdForRefresh = mappedIdForRefreshing
                jwtInfo.anonymousIdTime = anonymousIdTime
                appticsDB.jwtDao.insert(jwtInfo)
            } else {
                mappedJwtInfo.authToken = token
                mappedJwtInfo.fetchedTimeInMillis = fetchedTime
                // On update, zero and an empty refresh id keep the stored values, so callers can
                // renew just the token.
                if(anonymousIdTime != 0L){
                    mappedJwtInfo.anonymousIdTime = anonymousIdTime
                }
                if(mappedIdForRefreshing.isNotEmpty()){
                    mappedJwtInfo.mappedIdForRefresh = mappedIdForRefreshing
                }
                appticsDB.jwtDao.update(mappedJwtInfo)
            }
        }

    }

    override suspend fun updateUserPrivilege(appticsDeviceId: String, appticsUserId: String, token: String) {
        withContext(Dispatchers.IO) {
            var jwtInfo = appticsDB.jwtDao.getJwtInfo(appticsDeviceId)
            if (jwtInfo != null) {

                // Missing or anonymous rows are left untouched.
                if (!jwtInfo.isAnonymous) {

                    // storing the userId mapped with appticsDeviceId.
                    jwtInfo.mappedUserIds.add(appticsUserId)

                    jwtInfo.authToken = token

                    appticsDB.jwtDao.update(jwtInfo)
                }
            }

        }
    }

    override suspend fun getBearerToken(deviceId: String, doRefresh: Boolean, dontFetchFromNetwork: Boolean): String? =  withContext(Dispatchers.IO) {
            mutex.withLock {
                val jwtInfo = appticsDB.jwtDao.getJwtInfo(deviceId)
                if(jwtInfo == null) {
                    // A token fetched when no row exists is returned but not stored here. An empty
                    // result becomes null.
                    if (dontFetchFromNetwork) return@withContext null
                    val authToken = freshTokenGenerator.fetchToken()
                    if(authToken != null && authToken.isNotEmpty()){
                        return@withContext authToken
                    }
                    return@withContext null
                }

                val currentTime = getCurrentTime()
                val validityTime = 60L * 60L * 1000L
                // Tokens last one hour (3,600,000 ms). A token fetched 30 minutes ago is returned
                // from the cache, while one fetched 61 minutes ago, or any request with doRefresh,
                // is refreshed. With network barred, a stale token yields null rather than the old
                // value.
                return@withContext if (((currentTime - jwtInfo.fetchedTimeInMillis) < validityTime).not() || doRefresh) {
                    if(!dontFetchFromNetwork){

                        val authToken = tokenRefresher.refreshToken(jwtInfo)
                        if(authToken != null && authToken.isNotEmpty()) authToken
                        else null
                    }
                    else null

                } else {
                    jwtInfo.authToken
                }
            }
    }

}
