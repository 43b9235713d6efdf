/*
 * Reads one remote Windows service's configuration and description over DCE/RPC on a background
 * thread. doInBackground opens the service control manager and then opens the service with
 * query-config access. It then calls getServiceConfiguration and getServiceDescription on the same
 * service handle, and each of these sends a size probe followed by a request with a buffer of that
 * size. The decoded parts become a ServiceDetails, or null if any step throws or no configuration
 * came back. onPostExecute hands that result, with the original service, to
 * onServiceDetailsFetched on the main thread, and the RPC handle is closed in finally.
 */
package com.calvodex.systemtools.tools.win_services.network_calls

import android.os.AsyncTask
import com.calvodex.systemtools.common.framework.Svcctl
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages
import com.calvodex.systemtools.tools.win_services.model.ServiceDetails
import com.calvodex.systemtools.tools.win_services.model.WinService
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.ndr.NdrBuffer
import jcifs.dcerpc.rpc
import jcifs.smb.SmbException

class FetchServiceDetails(
    private val service: WinService,
    private val hostName: String,
    private val userName: String,
    private val password: String,
    private val domainName: String
) :
    AsyncTask<Unit, Unit, ServiceDetails?>() {

    /**
     * Called on the main thread with the requested service and its details or null; while unset,
     * the result is dropped.
     */
    var onServiceDetailsFetched: ((WinService, ServiceDetails?) -> Unit)? = null

    override fun doInBackground(vararg params: Unit?): ServiceDetails? {
        var dcerpcHandle: DcerpcHandle? = null
        try {
            dcerpcHandle = ServiceConstants.getHandle(hostName,userName,password,domainName)
            val scHandle = rpc.policy_handle()
            val openSc = Svcctl.OpenSCManager("\\\\$hostName", null, ServiceConstants.SC_MANAGER_ALL_ACCESS, scHandle)

            dcerpcHandle.sendrecv(
                openSc
            )
            // A nonzero retval is a Windows error code; throwing it ends the fetch through the
            // catch, so the task yields null.
            if (openSc.retval != 0) {
                throw SmbException(openSc.retval, true)
            }
            val serviceHandle=  rpc.policy_handle()
            // 1 = SERVICE_QUERY_CONFIG
            val openServiceQuery = Svcctl.OpenService(scHandle,
                service.serviceName,
                1, serviceHandle)

            dcerpcHandle.sendrecv(openServiceQuery)
            if(openServiceQuery.retval!=0){
                throw SmbException(openServiceQuery.retval,true)
            }
            val serviceConfiguration = getServiceConfiguration(dcerpcHandle, serviceHandle)
            val serviceDescription = getServiceDescription(dcerpcHandle, serviceHandle)
            // A missing configuration makes the whole result null, while a null description only
            // becomes "--".
            serviceConfiguration?:return null
            return ServiceDetails(service,serviceConfiguration,serviceDescription?:"--")

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closed on every path, failures included; a failure to close is only printed.
            try { dcerpcHandle?.close() } catch (e: Exception) { e.printStackTrace() }
        }
        // Reached only after an exception was caught.
        return null
    }

    override fun onPostExecute(result: ServiceDetails?) {


        onServiceDetailsFetched?.invoke(service, result)
        super.onPostExecute(result)

    }
    private fun getServiceConfiguration(dcerpcHandle: DcerpcHandle, serviceHandle: rpc.policy_handle): ServiceManagerMessages.ServiceConfiguration? {
        // First call only asks for the buffer size required
        val configInfo = ServiceManagerMessages.QueryServiceConfig(serviceHandle, null, 0, 0)
        dcerpcHandle.sendrecv(configInfo)
        val bytesNeeded = configInfo.bytes_needed
        // A zero size means the probe left nothing to read, so no configuration is returned and
        // the task yields null.
        if (bytesNeeded != 0) {
            val buffer = ByteArray(bytesNeeded)
            val configuration = ServiceManagerMessages.QueryServiceConfig(
                serviceHandle, buffer, bytesNeeded, 0
            )
            dcerpcHandle.sendrecv(configuration)
            // The reply may have replaced the buffer with a larger one that holds the strings too.
            val buf = NdrBuffer(configuration.service, 0)
            val serviceConfig = ServiceManagerMessages.ServiceConfiguration()
            // Decoding starts at offset 0 of the buffer taken from the reply.
            serviceConfig.decode(buf)
            return serviceConfig
        }
        return null
    }

    private fun getServiceDescription(dcerpcHandle: DcerpcHandle, serviceHandle: rpc.policy_handle): String? {
        // 1 = SERVICE_CONFIG_DESCRIPTION; first call only asks for the buffer size required
        val descriptionInfo = ServiceManagerMessages.QueryServiceConfig2(
            serviceHandle,
            1,
            null,
            0, 0
        )
        dcerpcHandle.sendrecv(descriptionInfo)
        val bytesNeeded = descriptionInfo.bytes_needed
        val buffer = ByteArray(bytesNeeded)
        // The size from the probe is passed both as the buffer length and as the last argument.
        dcerpcHandle.sendrecv(
            ServiceManagerMessages.QueryServiceConfig2(
                serviceHandle,
                1, buffer,
                bytesNeeded,
                bytesNeeded
            )
        )
        // Unlike the configuration path, the description is decoded from the array passed in, not
        // from a buffer on the reply.
        val buf = NdrBuffer(buffer, 0)
        val serviceDescription = ServiceManagerMessages.ServiceDescription()
        serviceDescription.decode(buf)
        // May be null, which doInBackground replaces with "--".
        return serviceDescription.description
    }
}
