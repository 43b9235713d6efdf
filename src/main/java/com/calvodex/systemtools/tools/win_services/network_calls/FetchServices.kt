/*
 * Lists the Win32 services of a remote Windows host over DCE/RPC on a background thread.
 * doInBackground opens the service control manager and sends EnumServicesStatus once to learn the
 * needed buffer size. It sends the request again with a buffer of that size and decodes one
 * EnumServiceStatus entry per returned service from that buffer. Each named entry is added to the
 * result list and also published, so the listener's updateList sees services one at a time before
 * onFetchComplete receives the whole list; any failure instead yields null and onFetchError. The
 * constructor's resId is passed back unchanged in every listener call.
 */
package com.calvodex.systemtools.tools.win_services.network_calls

import android.os.AsyncTask
import com.calvodex.systemtools.common.exception.WinException
import com.calvodex.systemtools.common.framework.Svcctl
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.common.tracking.TrackingConstants
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.Logger
import com.calvodex.systemtools.tools.win_services.model.EnumServiceStatus
import com.calvodex.systemtools.tools.win_services.model.WinService
import com.zoho.apptics.analytics.ZAEvents
import java.util.ArrayList
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.ndr.NdrBuffer
import jcifs.dcerpc.rpc

class FetchServices(
    private val resId:String,private val hostName: String,
    private val userName: String,
    private val password: String,
    private val domainName: String) :
    AsyncTask<Void,WinService, ArrayList<WinService>?>(){

    /**
     * Null for the size probe, then replaced by an array of the probed size that the entries are
     * decoded from.
     */
    private var pBuffer:ByteArray? = null
    private var onServiceFetch: OnServiceFetch? = null
    /**
     * sizeNeeded, returned and resume are never reassigned here, so both requests send them as 0.
     */
    private var sizeNeeded = 0
    private var returned = 0
    private var resume = 0

    fun getOnServiceFetch(): OnServiceFetch? {
        return onServiceFetch
    }

    /**
     * Progress and completion arriving while no listener is set are dropped.
     */
    fun setOnServiceFetch(onServiceFetch: OnServiceFetch?) {
        this.onServiceFetch = onServiceFetch
    }

    override fun doInBackground(vararg params: Void?): ArrayList<WinService>?{
        var dcerpcHandle: DcerpcHandle? = null
        try {
            val fetchedServices = ArrayList<WinService>()
            dcerpcHandle = ServiceConstants.getHandle(hostName, userName, password, domainName)

            val scHandle = rpc.policy_handle()
            val openSc = Svcctl.OpenSCManager("\\\\$hostName", null, ServiceConstants.SC_MANAGER_ALL_ACCESS, scHandle)

            dcerpcHandle.sendrecv(openSc)

            if (openSc.retval != 0) {
                // Only this failure is also recorded as a tracking event, with the retval in its
                // detail text.
                TrackingService.addEvent(ZAEvents.FAILURE_CASE.ME_System_Tools_Service_Start_Failure, TrackingConstants.FailureCase.errorDetail("SC Manager handle " + openSc.retval))
                throw WinException(openSc.retval, true)
            }

            // 48 = SERVICE_WIN32, 3 = SERVICE_STATE_ALL; first call only asks for the buffer size required
            val servicesSizeQuery =
                Svcctl.EnumServicesStatus(
                    scHandle,
                    48,
                    3,
                    0,
                    pBuffer,
                    sizeNeeded,
                    returned,
                    resume
                )

            dcerpcHandle.sendrecv(servicesSizeQuery)

            // The probe reply's bytes_needed sizes the buffer, and the second request sends that
            // size as its buffer length.
            pBuffer = ByteArray(servicesSizeQuery.bytes_needed)
            val servicesQuery =
                Svcctl.EnumServicesStatus(
                    scHandle,
                    48,
                    3,
                    pBuffer?.size ?: 0,
                    pBuffer,
                    sizeNeeded,
                    returned,
                    resume
                )

            dcerpcHandle.sendrecv(servicesQuery)

            // Resets the static marker so this enumeration does not start from an earlier run's
            // value, even one that failed halfway.
            EnumServiceStatus.str_end_marker = 0
            val buf = NdrBuffer(pBuffer, 0)
            // One slot per returned entry; all entries are decoded in turn from the same buf.
            val entries = arrayOfNulls<EnumServiceStatus>(servicesQuery.services_returned)

            for (i in 0 until servicesQuery.services_returned) {

                entries[i] = EnumServiceStatus()
                entries[i]?.decode(buf)
                val service = entries[i]
                val serviceName = service?.service_name
                // Entries whose decoded name is null are neither listed nor published, though they
                // are still logged.
                if (serviceName != null) {
                    val displayName = service.display_name
                    val serviceStatus = service.status
                    val winService = WinService(serviceName, displayName, serviceStatus,false)
                    fetchedServices.add(winService)
                    // publishProgress runs updateList on the main thread.
                    publishProgress(winService)
                }
                Logger.Log.d("Service", "Service" + service.toString())
            }
            // Reached only when every entry decoded; if one throws, the list is discarded even
            // though earlier services already reached updateList.
            return fetchedServices
            } catch (e: Exception) {
                e.printStackTrace()
                // On any failure null is returned, and the listener gets onFetchError.
            } finally {
                // Closed on every path, failures included; a failure to close is only printed.
                try { dcerpcHandle?.close() } catch (e: Exception) { e.printStackTrace() }
            }
        return null
    }

    override fun onPostExecute(result: ArrayList<WinService>?) {
        super.onPostExecute(result)
        // Runs on the main thread, after every updateList.
        if (result == null) onServiceFetch?.onFetchError(resId) else onServiceFetch?.onFetchComplete(result, resId)
    }

    override fun onProgressUpdate(vararg values: WinService?) {
        // Each publishProgress call passes a single service, so only values[0] is read.
        onServiceFetch?.updateList(values[0]!!,resId)
        super.onProgressUpdate(*values)
    }
    interface OnServiceFetch{
        fun updateList(service:WinService,resId:String)
        fun onFetchComplete(services:ArrayList<WinService>,resId:String)
        fun onFetchError(resId:String)
    }
}
