/*
 * Sets a remote Windows service's start type over DCE/RPC on a background thread. doInBackground
 * opens the service control manager, opens the service with SERVICE_ALL_ACCESS, and sends
 * ChangeServiceConfig carrying only startup.status as the start type. The task result is true only
 * when that change reports success; any exception, including a nonzero retval turned into an
 * SmbException, gives false. onPostExecute passes the result to onFinish on the main thread, and
 * the RPC handle is closed in finally.
 */
package com.calvodex.systemtools.tools.win_services.network_calls

import android.os.AsyncTask
import com.calvodex.systemtools.common.framework.Svcctl
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages
import com.calvodex.systemtools.tools.win_services.model.StartupType
import com.calvodex.systemtools.tools.win_services.model.WinService
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.rpc
import jcifs.smb.SmbException

class SetServiceStartup(private val service: WinService,private val startup:StartupType,private val hostName: String,
                        private val userName: String,
                        private val password: String,
                        private val domainName: String) :
    AsyncTask<Unit,Unit,Boolean>() {

    /**
     * Receives the task result on the main thread; while unset, the result is dropped.
     */
    var onFinish: ((Boolean?) -> Unit)? = null

    override fun doInBackground(vararg params: Unit?): Boolean {
        var dcerpcHandle: DcerpcHandle? = null
        try {

            dcerpcHandle = ServiceConstants.getHandle(hostName,userName,password,domainName)
            val scHandle = rpc.policy_handle()
            val openScHandle = Svcctl.OpenSCManager(
                "\\\\$hostName",
                null,
                ServiceConstants.SC_MANAGER_ALL_ACCESS,
                scHandle
            )

            dcerpcHandle.sendrecv(openScHandle)
            // A nonzero retval throws, which the catch turns into false.
            if (openScHandle.retval != 0) {
                throw SmbException(openScHandle.retval, true)
            }

            val serviceHandle = rpc.policy_handle()

            // The reply fills serviceHandle, which names the service in the change request below.
            dcerpcHandle.sendrecv(
                Svcctl.OpenService(
                    scHandle,
                    service.serviceName,
                    ServiceConstants.SERVICE_ALL_ACCESS,
                    serviceHandle
                )
            )
            // -1 = SERVICE_NO_CHANGE for service type and error control
            val changeServiceStartup = ServiceManagerMessages.ChangeServiceConfig(
                serviceHandle,
                -1,
                startup.status,
                -1,
                null,
                null, 0,
                null,
                null,
                null,
                null, null, null, null, null, null, null
            )
            // The start type sent is startup.status, e.g. StartupType.DISABLED sends 4 and MANUAL
            // sends 3.
            dcerpcHandle.sendrecv(changeServiceStartup)

            // A failed change becomes false.
            if (changeServiceStartup.retval != 0) {
                throw SmbException(changeServiceStartup.retval, true)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // Closed on every path, failures included; a failure to close is only printed.
            try { dcerpcHandle?.close() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        onFinish?.invoke(result)
    }

}
