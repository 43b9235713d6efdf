/*
 * Stores user feedback, with optional gzip-compressed log and diagnostics files and image paths,
 * in the local database and uploads it to the server. addFeedback writes a feedback row and then
 * attachment rows keyed by that row's id. Later, sendFeedbackViaWorkManager or
 * sendFeedbackViaServiceManager loads the row, posts the feedback to get a server "feedid", saves
 * that id, and uploads each attachment, deleting rows as they succeed. A feedbackId of -1 means
 * the server has not yet accepted the feedback, so later runs skip straight to the attachments
 * once it is set. sendFeedbackInstantlyWithoutRetry runs the same uploads without touching the
 * database.
 */
package com.zoho.apptics.core.feedback

import android.content.Context

import androidx.work.ListenableWorker

import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.currentTime
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.user.AppticsUserManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackManagerImpl(
    private val context: Context,
    private val appticsDB: AppticsDB,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsNetwork: AppticsNetwork
) :FeedbackManager {

    /**
     * Returns -1 when no device row can be found; otherwise it returns the new feedback row id,
     * which a worker later passes back in. For example, if insert returns 12L, every attachment
     * gets feedbackRowId 12 and the generated file names end in "FeedId12".
     */
    override suspend fun addFeedback(
        feedInfo: String?,
        userId: String?,
        guestMam: String?,
        logs: StringBuilder?,
        diagnostics: StringBuilder?,
        attachments: ArrayList<String>
    ): Int = withContext(Dispatchers.IO) {
        val feedback = buildFeedbackEntity(feedInfo, userId, guestMam) ?: return@withContext -1
        // The row must be inserted first because its id goes into each attachment entity and each
        // file name.
        val feedbackRowId = appticsDB.feedbackDao.insert(feedback).toInt()
        val attachmentEntityList = buildAttachments(feedbackRowId, logs, diagnostics, attachments)
        appticsDB.attachmentDao.insertAll(attachmentEntityList)
        feedbackRowId
    }

    /**
     * The first failing step ends the call. Attachments already uploaded stay on the server, and
     * nothing is stored locally for a later retry.
     */
    override suspend fun sendFeedbackInstantlyWithoutRetry(
        feedInfo: String?,
        userId: String?,
        guestMam: String?,
        logs: StringBuilder?,
        diagnostics: StringBuilder?,
        attachments: ArrayList<String>
    ): FeedbackSyncStatus = withContext(Dispatchers.IO) {
        val feedbackEntity = buildFeedbackEntity(feedInfo, userId, guestMam)
            ?: return@withContext UnknownFailure()
        // The row id is -1 because nothing is stored, so the file names end in "FeedId-1".
        val localAttachments = buildAttachments(-1, logs, diagnostics, attachments)
        val feedbackResponse = sendFeedback(feedbackEntity)
        if (!feedbackResponse.isSuccess) return@withContext FeedbackSyncFailure()
        // optLong yields 0 when "feedid" is missing. This path does not check for that.
        feedbackEntity.feedbackId = feedbackResponse.dataJson.optLong("feedid")
        for (attachment in localAttachments) {
            val attachmentSyncResponse = sendAttachment(feedbackEntity, attachment)
            if (!attachmentSyncResponse.isSuccess) return@withContext AttachmentSyncFailure(attachment.fileUri)
        }
        Success()
    }

    /**
     * Builds the list in a fixed order: log, diagnostics, then images. Log and diagnostics text is
     * written to the cache dir, and if writeToFile returns null that attachment is left out
     * without an error. Image strings are stored as given.
     */
    private suspend fun buildAttachments(
        feedbackRowId: Int,
        logs: StringBuilder?,
        diagnostics: StringBuilder?,
        imageFiles: ArrayList<String>
    ): List<AttachmentEntity> = buildList {

        logs?.let {
            // The name combines currentTime with the row id.
            val file = writeToFile(it, "$currentTime-logFilewithFeedId$feedbackRowId")
            file?.let {
                val attachmentEntity = AttachmentEntity(feedbackRowId).apply {
                    isLogFile = true
                    fileUri = file.absolutePath
                }
                add(attachmentEntity)
            }
        }
        diagnostics?.let {
            val file = writeToFile(it, "$currentTime-diagnosticsFilewithFeedId$feedbackRowId")
            file?.let {
                val attachmentEntity = AttachmentEntity(feedbackRowId).apply {
                    isDiagnosticsFile = true
                    fileUri = file.absolutePath
                }
                add(attachmentEntity)
            }
        }
        imageFiles.forEach { uri ->
            val attachmentEntity = AttachmentEntity(feedbackRowId).apply {
                isImageFile = true
                fileUri = uri
            }
            add(attachmentEntity)
        }
    }

    /**
     * Returns null only when neither the cached device row id nor the current device info yields a
     * row. A missing or unknown user still builds the entity, with userRowId -1. A null guestMam
     * becomes an empty string.
     */
    private suspend fun buildFeedbackEntity(
        feedInfo: String?,
        userId: String?,
        guestMam: String?
    ): FeedbackEntity? {
        val currentUser = userId?.let { appticsUserManager.getUserWithId(it) }
        var deviceRowId = appticsDeviceManager.getCurrentDeviceRowId()
        // -1 means no cached device row id, so the code falls back to the full device info.
        if (deviceRowId == -1) {
            val currentDeviceInfo = appticsDeviceManager.getCurrentDeviceInfo()
            deviceRowId = currentDeviceInfo?.rowId ?: return null
        }
        val userRowId = currentUser?.rowId ?: -1
        return FeedbackEntity(deviceRowId, userRowId).apply {
            feedInfoJson = feedInfo
            this.guestMam = guestMam ?: ""
        }
    }

    /**
     * Passes the device and user row ids so the network layer can authenticate. The request itself
     * is built by the bound FeedbackEntity method.
     */
    private suspend fun sendFeedback(feedbackEntity: FeedbackEntity) =
        appticsNetwork.makeNetworkRequestWithAuth(
            feedbackEntity.deviceRowId, feedbackEntity.userRowId,
            feedbackEntity::sendFeedbackRequest
        )


    /**
     * Sets the app context only when the graph is not yet initialized, so repeated calls leave an
     * existing context untouched.
     */
    override fun appticsCoreInitializer(context: Context) {
        if (!AppticsCoreGraph.isInitialized()) {
            AppticsCoreGraph.setAppContext(context)
        }
    }

    /**
     * Sends the feedback with the given feedback row id. If the feedback row id given is invalid then it returns failure
     */
    override suspend fun sendFeedbackViaWorkManager(feedbackRowId: Int): ListenableWorker.Result {
        // -1 is what addFeedback returns when it could not store anything.
        if (feedbackRowId == -1) return ListenableWorker.Result.failure()
        val feedbackEntity: FeedbackEntity? = appticsDB.feedbackDao.getFeedback(feedbackRowId)
        feedbackEntity ?: return ListenableWorker.Result.failure()

        // The counter grows by one on each failed feedback post. After three failed runs, the
        // fourth run deletes the feedback and its attachments and returns failure without posting
        // again.
        if (feedbackEntity.syncFailedCounter >= 3) {
            appticsDB.feedbackDao.delete(feedbackEntity)
            appticsDB.attachmentDao.deleteAttachmentsWithFailureThreshold(feedbackEntity.rowId)
            return ListenableWorker.Result.failure()
        }

        // A set feedbackId means an earlier run already posted the feedback, so only the
        // attachments remain to send.
        if (feedbackEntity.feedbackId != -1L) return syncAttachments(feedbackEntity)

        val feedbackResponse = sendFeedback(feedbackEntity)
        val feedbackId = if (feedbackResponse.isSuccess) {
            feedbackResponse.dataJson.optLong("feedid")
        } else 0L

        // A failed response and a success without "feedid" (optLong gives 0) are both counted as a
        // failed attempt.
        if (feedbackId == 0L) {
            feedbackEntity.syncFailedCounter += 1
            appticsDB.feedbackDao.update(feedbackEntity)
            return ListenableWorker.Result.retry()
        }
        feedbackEntity.feedbackId = feedbackId
        // The id is saved before any attachment is sent, so a retry after an attachment failure
        // does not post the feedback again.
        appticsDB.feedbackDao.update(feedbackEntity)
        return syncAttachments(feedbackEntity)
    }

    /**
     * Follows the worker path but keeps no failure counter for the feedback post. Any failed post
     * returns RETRY and leaves the row in place.
     */
    override suspend fun sendFeedbackViaServiceManager(feedbackRowId: Int): FeedbackServiceStatus {
        if (feedbackRowId == -1) return FeedbackServiceStatus.FAILURE
        val feedbackEntity: FeedbackEntity =
            appticsDB.feedbackDao.getFeedback(feedbackRowId) ?: return FeedbackServiceStatus.FAILURE
        if (feedbackEntity.feedbackId != -1L) return syncAttachmentsViaService(feedbackEntity)

        val feedbackResponse = sendFeedback(feedbackEntity)
        val feedbackId = if(feedbackResponse.isSuccess){
            feedbackResponse.dataJson.optLong("feedid")
        } else 0L

        if(feedbackResponse.statusCode.name == AppticsResponse.StatusCodes.UNKNOWN_HOST.name) return FeedbackServiceStatus.RETRY
        // A failed response also lands here, because its feedbackId was set to 0 above.
        if (feedbackId == 0L) return FeedbackServiceStatus.RETRY

        feedbackEntity.feedbackId = feedbackId
        appticsDB.feedbackDao.update(feedbackEntity)
        return syncAttachmentsViaService(feedbackEntity)
    }

    companion object{
        var FEEDBACK_ROW_ID_SERVICE: Int = -1
        const val FEEDBACK_ROW_ID = "feedbackRowId"
    }

    /**
     * Deletes on a new IO scope and returns before the deletes run. Attachment rows are cleared
     * before the feedback row.
     */
    override fun clearFeedback(feedbackRowId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            appticsDB.attachmentDao.clearTable(feedbackRowId)
            appticsDB.feedbackDao.clearTable(feedbackRowId)
        }
    }

    /**
     * Each stored attachment is tried once per call. Successes are deleted, and failures get their
     * syncFailedCounter raised and saved. The feedback row is deleted, and SUCCESS returned, only
     * when no attachment rows remain. This path does no threshold pruning.
     */
    private suspend fun syncAttachmentsViaService(feedbackEntity: FeedbackEntity): FeedbackServiceStatus {
        val attachments = appticsDB.attachmentDao.getAttachments(feedbackEntity.rowId)
        if (attachments.isEmpty()) {
            appticsDB.feedbackDao.delete(feedbackEntity)
            return FeedbackServiceStatus.SUCCESS
        }
        for (attachment in attachments) {

            val response = sendAttachment(feedbackEntity, attachment)
            if (response.isSuccess) {
                appticsDB.attachmentDao.delete(attachment)
            } else {
                attachment.syncFailedCounter += 1
                appticsDB.attachmentDao.update(attachment)
            }
        }
        // Re-reads the table instead of counting successes in the loop, so the database decides
        // whether anything is left.
        if (appticsDB.attachmentDao.getAttachments(feedbackEntity.rowId).isEmpty()) {
            appticsDB.feedbackDao.delete(feedbackEntity)
            return FeedbackServiceStatus.SUCCESS
        }
        return FeedbackServiceStatus.RETRY
    }

    private suspend fun syncAttachments(feedbackEntity: FeedbackEntity): ListenableWorker.Result {
        // Pruning runs before the read, so attachments removed by this call are not tried again.
        appticsDB.attachmentDao.deleteAttachmentsWithFailureThreshold(feedbackEntity.rowId)
        val attachments = appticsDB.attachmentDao.getAttachments(feedbackEntity.rowId)
        // With no attachments left, the feedback counts as fully delivered and its row is removed.
        if (attachments.isEmpty()) {
            appticsDB.feedbackDao.delete(feedbackEntity)
            return ListenableWorker.Result.success()
        }
        for (attachment in attachments) {

            val response = sendAttachment(feedbackEntity, attachment)
            if (response.isSuccess) {
                appticsDB.attachmentDao.delete(attachment)
            } else {
                attachment.syncFailedCounter += 1
                appticsDB.attachmentDao.update(attachment)
            }
        }
        if (appticsDB.attachmentDao.getAttachments(feedbackEntity.rowId).isEmpty()) {
            appticsDB.feedbackDao.delete(feedbackEntity)
            return ListenableWorker.Result.success()
        }
        return ListenableWorker.Result.retry()
    }

    /**
     * Image attachments treat fileUri as a URI string, and File(URI) throws for anything other
     * than an absolute file URI. Log and diagnostics entries use the plain absolute path written
     * by buildAttachments. Each kind goes through a different request method and form field.
     */
    internal suspend fun sendAttachment(feedbackEntity: FeedbackEntity, attachment: AttachmentEntity) =
        if (attachment.isImageFile) {
            val file = File(URI(attachment.fileUri))
            val requestBody = file.asRequestBody("image/*")
            val part: MultipartBody.Part =
                MultipartBody.Part.createFormData("attachment", file.name, requestBody)
            appticsNetwork.makeNetworkRequestWithAuth(
                feedbackEntity.deviceRowId,
                feedbackEntity.userRowId
            ) {
                feedbackEntity.sendAttachmentImageRequest(
                    part
                )
            }
        } else {
            // Any non-image attachment that is not a log file is sent as diagnostics.
            val part = if (attachment.isLogFile) {
                val file = File(attachment.fileUri)
                MultipartBody.Part.createFormData("logfile_compressed", "logfile.txt", file.asRequestBody("text/*")
                )
            } else {
                val file = File(attachment.fileUri)
                MultipartBody.Part.createFormData("dyninfo_compressed", "dyninfo.txt", file.asRequestBody("text/*"))
            }
            appticsNetwork.makeNetworkRequestWithAuth(
                feedbackEntity.deviceRowId,
                feedbackEntity.userRowId
            ) {
                feedbackEntity.sendAttachmentFileRequest(
                    part
                )
            }
        }

    private fun File.asRequestBody(mediaType: String): RequestBody =
        RequestBody.create(MediaType.parse(mediaType), this)

    /**
     * Writes the text gzip-compressed as UTF-8 bytes, overwriting any existing file with the same
     * name. On an IOException it prints the trace and returns null, and the caller then drops that
     * attachment.
     */
    private fun writeToFile(stringBuilder: StringBuilder, fileName: String): File? {
        val file = File(context.cacheDir, fileName)
        try {
            // Both streams are closed on an IOException too.
            FileOutputStream(file).use { fileOutputStream ->
                GZIPOutputStream(fileOutputStream).use { gzipOutputStream ->
                    gzipOutputStream.write(stringBuilder.toString().toByteArray())
                }
            }

        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return file
    }
}
