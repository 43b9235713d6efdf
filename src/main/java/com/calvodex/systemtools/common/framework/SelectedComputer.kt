package com.calvodex.systemtools.common.framework

import android.content.Context
import android.os.AsyncTask
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.network.service.ServiceConstants
import com.calvodex.systemtools.common.network.service.StartAgent
import com.calvodex.systemtools.common.utilites.Logger
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl
import jcifs.dcerpc.DcerpcHandle
import jcifs.dcerpc.rpc
import org.greenrobot.eventbus.EventBus

/**
 * This class will maintain the computer which is currently selected, It will also initialize the Computer Selection workflow. (Connect & Communicate with the computer).
 */
class SelectedComputer{
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    companion object Instance{
        private var mInstance = SelectedComputer()

        @Synchronized
        fun getInstance() = mInstance
    }

    private var managedComputer: ManagedComputer? = null

    /**
     *  The Android Server which will be used by the agent to send commands or messages to Android.
     */
    val server = AndroidServer()

    var computerSelectionWorkflow: ComputerSelectionWorkflow? = null
        private set

    fun setManagedComputer(managedComputer: ManagedComputer?) {
        this.managedComputer = managedComputer
    }

    /**
     * Returns the selected computer if it is still valid, otherwise null.
     */
    fun getManagedComputer(): ManagedComputer? {

        // An entry that fails isValid() reads as null, although the field itself keeps the entry.
        managedComputer?.let {
            if(it.isValid()){
                return managedComputer
            }
        }

        return null
    }

    /**
     * This method will be called to select a computer.
     * This method will initialize the Computer Selection workflow for the selected computer.
     * This method will also stop the previous computer's agent.
     * This method will also call {@see ComputerSelectionWorkflow} for various Status related to communication with Agent.
     */
    fun setComputer(managedComputer: ManagedComputer, context: AppCompatActivity, handler: ComputerSelectionWorkflow.ConnectionStatusDelegate) {
        // A new workflow is built for every selection, even of the same computer. It becomes the
        // server's handler before any agent is started.
        computerSelectionWorkflow = ComputerSelectionWorkflow(managedComputer, context)
        computerSelectionWorkflow?.setHandler(handler)
        server.globalConnectionHandler = computerSelectionWorkflow
        EventBus.getDefault().post(RootActivityViewImpl.ComputerSelectEvent(managedComputer))

        /**
         *  Checking if a different computer was selected previously.
         */
        if((getManagedComputer()?.resId != managedComputer.resId)) {

            /**
             * Stopping previous computer's agent.
             */
            stopPreviousAgent(context)
            // The previous agent must be stopped before this assignment, because stopPreviousAgent
            // reads the old computer's credentials. startNewAgent needs the new value, so this
            // must come before it.
            this.managedComputer = managedComputer

            /**
             * Starting a new agent.
             */
            startNewAgent(context, computerSelectionWorkflow)
        }
        else{
            // For the same computer, a live client connection is reused. Otherwise the agent is
            // started again.
            if(server.isClientConnected()){
                computerSelectionWorkflow?.onComplete(StartAgent.ConnectionStatus.ALREADY_CONNECTED, managedComputer.resId)
            }
            else{
                startNewAgent(context, computerSelectionWorkflow)
            }
        }

    }

    /**
     * This method is used to de-select the computer which has been selected previously.
     */
    fun deSelectComputer(context: Context){
        /**
         *  Stopping previous computer's agent by sending a command to the agent..
         */
        stopPreviousAgent(context)

        /**
         *  Posting an event so that various components of the application which may is using the deSelected computer detail can be notified.
         */
        EventBus.getDefault().post(RootActivityViewImpl.ComputerSelectEvent(null))

        server.globalConnectionHandler = null
        managedComputer = null
    }

    private fun stopPreviousAgent(context: Context){
        // Does nothing when there is no valid selection.
        if(getManagedComputer() != null) {
            /**
             *  Sending Disconnect Agent Command to the Agent.
             */
            server.writeToAgent("CONN EXIT")


            val computerName =  getManagedComputer()?.computerName
            val userName =  getManagedComputer()?.domain?.userName
            val domainName =  getManagedComputer()?.domain?.domainName
            val password =  getManagedComputer()?.domain?.getPassword(context)

            // stopService runs on its own thread, so stopConnection does not wait for the service
            // to stop.
            stopService(userName, password, computerName, domainName)
            server.stopConnection()
        }
    }

    private fun startNewAgent(context: Context, handler: ComputerSelectionWorkflow?) {
        // The server connection is started before StartAgent is launched.
        server.startConnection()


        // Every value is null when there is no valid selection.
        var computerName = getManagedComputer()?.computerName
        var userName = getManagedComputer()?.domain?.userName
        var password = getManagedComputer()?.domain?.getPassword(context)
        var domainName = getManagedComputer()?.domain?.domainName
        var resId = getManagedComputer()?.resId
        var fullyQualifiedName = getManagedComputer()?.domain?.getfullyQualifiedDN()

        /**
         *  Starting the agent from the local machine.
         */
        StartAgent(context, computerName, userName, password, domainName, resId, fullyQualifiedName, false).apply {
            this.setConnectionHandler(handler)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * This method is used to get the handle for a computer and to stop the agent service for that handle.
     *
     * @param userName The user name used to connect to the computer.
     * @param password The password used to connect to the computer.
     * @param computerName The name of the computer on which the remote service is running.
     * @param domainName The Domain of the computer.
     * @see ServiceConstants
     */
    private fun stopService(userName: String?, password: String?, computerName: String?, domainName: String?) {
        // Skipped without notice when the user name, password or computer name is missing.
        // domainName may be null.
        if(userName != null && password != null && computerName != null) {
            Thread { /* Launching separate thread */
                try {
                    // Each handle depends on the previous one: connection handle, then service
                    // control manager, then service handle.
                    val handle: DcerpcHandle = ServiceConstants.getHandle(
                        computerName, userName,
                        password, domainName
                    )
                    val scManager: rpc.policy_handle = ServiceConstants.getSCManagerHandle(handle, userName)
                    val svcHandle: rpc.policy_handle = ServiceConstants.getSvcHandle(handle, scManager)
                    ServiceConstants.stopService(handle, svcHandle)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.Log.d("Error while stopping service in previous agent", Utilities.errorHandling(e))
                }

            }.start()
        }
    }
}
