/*
 * Starts one Windows service on a remote host over DCE/RPC, as an Android AsyncTask.
 * doInBackground connects, opens the service control manager, opens the named service and sends a
 * start request. It returns true only when the start request's retval is zero. Any exception
 * becomes false, and the connection is closed either way. onPostExecute then passes the result and
 * any error text to onFinish on the UI thread, so onFinish must be set before the task completes
 * for it to be called.
 */
package com.calvodex.systemtools.tools.win_services.network_calls

import android.os.AsyncTask
import com.calvodex.systemtools.common.framework.Svcctl
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages
import com.calvodex.systemtools.tools.win_services.model.WinService
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.rpc
import jcifs.smb.SmbException

class StartService(private val service: WinService, private val hostName: String, private val userName: String, private val password: String, private val domainName: String): AsyncTask<Unit, Unit, Boolean>() {

    /**
     * Set only when the start request returns 1058, just before throwing; every other failure
     * leaves it null, so onFinish can receive false with no message.
     */
    var errorMessage: String? = null

    var onFinish: ((Boolean, String?)->Unit)? = null

    override fun doInBackground(vararg params: Unit?): Boolean {
        var dcerpcHandle: DcerpcHandle? = null
        try {
            dcerpcHandle = ServiceConstants.getHandle(hostName, userName, password, domainName)
            val hScManager = rpc.policy_handle()
            val openSc = Svcctl.OpenSCManager("\\\\$hostName", null, ServiceConstants.SC_MANAGER_ALL_ACCESS, hScManager)
            dcerpcHandle.sendrecv(openSc)
            // A nonzero retval is the remote error code; wrapping it in SmbException sends control
            // to the catch, which turns it into a false result.
            if (openSc.retval != 0) {
                throw SmbException(openSc.retval, true)
            }
            val hService = rpc.policy_handle()
            dcerpcHandle.sendrecv(Svcctl.OpenService(hScManager, service.serviceName, ServiceConstants.SERVICE_ALL_ACCESS, hService))
            val startRequest = ServiceManagerMessages.StartService(hService, 0, arrayOf())
            dcerpcHandle.sendrecv(startRequest)
            if (startRequest.retval != 0) {
                if(startRequest.retval == 1058){
                    errorMessage = "Cannot start/stop the service that has been disabled"
                }
                throw SmbException(startRequest.retval, true)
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

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        onFinish?.invoke(result, errorMessage)
    }
}
