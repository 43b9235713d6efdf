/*
 * Stops one Windows service on a remote host over DCE/RPC, as an Android AsyncTask. doInBackground
 * opens the service control manager and the service, then asks how many bytes the list of
 * dependent services needs. When that is zero it sends the stop control directly. Otherwise it
 * decodes the dependent records, stops each running one, and then stops the target through a
 * second connection with fresh manager and service handles. Failures become a false result, with
 * errorMessage set only for code 1058, and onPostExecute passes both to onFinish on the UI thread.
 */
package com.calvodex.systemtools.tools.win_services.network_calls

import android.os.AsyncTask
import com.calvodex.systemtools.common.framework.Svcctl
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.tools.win_services.model.EnumServiceStatus
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages
import com.calvodex.systemtools.tools.win_services.model.WinService
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.ndr.NdrBuffer
import jcifs.dcerpc.rpc
import jcifs.smb.SmbException

class StopService(
    private val service: WinService,
    private val hostName: String,
    private val userName: String,
    private val password: String,
    private val domainName: String
) :
    AsyncTask<Unit, Unit, Boolean>() {

    /**
     * Written just before the throw whenever any stop request returns 1058; left null for every
     * other failure.
     */
    var errorMessage: String? = null

    var onFinish: ((Boolean, String?)->Unit)? = null

    override fun doInBackground(vararg params: Unit?): Boolean {
        var dcerpcHandle: DcerpcHandle? = null
        // Opened only on the dependents path and null otherwise, which the null-safe close in
        // finally allows for.
        var dcerpcHandleForList: DcerpcHandle? = null
        try {
            dcerpcHandle = ServiceConstants.getHandle(hostName, userName, password, domainName)
            val hScManager = rpc.policy_handle()
            val openSc = Svcctl.OpenSCManager("\\\\$hostName", null, ServiceConstants.SC_MANAGER_ALL_ACCESS, hScManager)
            dcerpcHandle.sendrecv(openSc)
            if (openSc.retval != 0) {
                throw SmbException(openSc.retval, true)
            }
            val hService = rpc.policy_handle()
            dcerpcHandle.sendrecv(Svcctl.OpenService(hScManager, service.serviceName, ServiceConstants.SERVICE_ALL_ACCESS, hService))
            // Size probe: with a null buffer and zero length, the reply is read here only for
            // bytes_needed, which decides between the two branches below.
            val dependentsSizeQuery =
                ServiceManagerMessages.EnumDependentServices(hService, 3, null, 0, 0, 0)
            dcerpcHandle.sendrecv(dependentsSizeQuery)
            if (dependentsSizeQuery.bytes_needed != 0) {
                // Dependent services exist: stop the running ones before the service itself
                val bytesNeeded = dependentsSizeQuery.bytes_needed
                // Sized exactly to the probe's answer, so a bytes_needed of 120 gives a 120-byte
                // buffer, and that same length is passed in the second call.
                val bytes = ByteArray(bytesNeeded)
                val dependentsQuery =
                    ServiceManagerMessages.EnumDependentServices(hService, 3, bytes, bytesNeeded, 0, 0)
                dcerpcHandle.sendrecv(dependentsQuery)
                // Sets how many records are decoded below; at 0 the loop body never runs and only
                // the target's stop follows.
                val servicesReturned = dependentsQuery.services_returned
                // Prints every byte of the reply to standard output as signed decimals separated
                // by spaces; the result does not depend on it.
                for (b in bytes) {
                    System.out.format("%d ", b)
                }
                // All records are read in turn from this one buffer starting at offset 0, so they
                // decode in order. The marker is shared by all EnumServiceStatus instances and is
                // reset before the first record, as a run that failed halfway leaves it set.
                EnumServiceStatus.str_end_marker = 0x0000
                val buf = NdrBuffer(bytes, 0)
                val dependents = arrayOfNulls<EnumServiceStatus>(servicesReturned)
                for (i in 0 until servicesReturned) {
                    dependents[i] = EnumServiceStatus()
                    dependents[i]?.decode(buf)
                    // Each dependent gets its own service handle, opened under the same manager
                    // handle as the target.
                    val hDependent = rpc.policy_handle()
                    dcerpcHandle.sendrecv(
                        Svcctl.OpenService(
                            hScManager,
                            dependents[i]?.service_name,
                            ServiceConstants.SERVICE_ALL_ACCESS,
                            hDependent
                        )
                    )
                    // 4 = SERVICE_RUNNING
                    if(dependents[i]?.status?.current_state == 4){
                        val serviceStatus = Svcctl.service_status()
                        val stopRequest = ServiceManagerMessages.ControlService(hDependent, ServiceConstants.SERVICE_CONTROL_STOP, serviceStatus)
                        dcerpcHandle.sendrecv(stopRequest)
                        // The first failing dependent stop leaves the loop through the catch, so
                        // the target service is then never stopped.
                        if (stopRequest.retval != 0) {
                            if(stopRequest.retval == 1058){
                                errorMessage = "Cannot start/stop the service that has been disabled"
                            }
                            throw SmbException(stopRequest.retval, true)
                        }
                    }
                }

                // On this path the target is stopped through a new connection and new handles
                // rather than through hService, so the manager and service opens are repeated
                // here.
                dcerpcHandleForList = ServiceConstants.getHandle(hostName, userName, password, domainName)
                val hScManagerForList = rpc.policy_handle()
                val openScForList = Svcctl.OpenSCManager("\\\\$hostName", null, ServiceConstants.SC_MANAGER_ALL_ACCESS, hScManagerForList)
                dcerpcHandleForList.sendrecv(openScForList)
                if (openScForList.retval != 0) {
                    throw SmbException(openScForList.retval, true)
                }
                val hServiceForList = rpc.policy_handle()
                dcerpcHandleForList.sendrecv(Svcctl.OpenService(hScManagerForList, service.serviceName, ServiceConstants.SERVICE_ALL_ACCESS, hServiceForList))
                val serviceStatus = Svcctl.service_status()
                val stopRequest = ServiceManagerMessages.ControlService(hServiceForList, ServiceConstants.SERVICE_CONTROL_STOP, serviceStatus)
                dcerpcHandleForList.sendrecv(stopRequest)
                if (stopRequest.retval != 0) {
                    if(stopRequest.retval == 1058){
                        errorMessage = "Cannot start/stop the service that has been disabled"
                    }
                    throw SmbException(stopRequest.retval, true)
                }
            } else {
                // No dependents: the stop control goes through the service handle already open on
                // the first connection.
                val serviceStatus = Svcctl.service_status()
                val stopRequest = ServiceManagerMessages.ControlService(hService, ServiceConstants.SERVICE_CONTROL_STOP, serviceStatus)
                dcerpcHandle.sendrecv(stopRequest)
                if (stopRequest.retval != 0) {
                    if(stopRequest.retval == 1058){
                        errorMessage = "Cannot start/stop the service that has been disabled"
                    }
                    throw SmbException(stopRequest.retval, true)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // Both connections are closed on every path, failures included; a failure to close is
            // only printed.
            try { dcerpcHandleForList?.close() } catch (e: Exception) { e.printStackTrace() }
            try { dcerpcHandle?.close() } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Runs on the UI thread after doInBackground, so the errorMessage written on the background
     * thread is read only once the work is done.
     */
    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        onFinish?.invoke(result, errorMessage)
    }
}
