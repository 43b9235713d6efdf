/*
 * Runs one power action (shutdown, restart, hibernate or standby) on the selected computer, from
 * confirmation to result. The constructor checks the selection workflow's startup state and shows
 * either a yes/no dialog or an error. Confirming sends a text command to the agent through the
 * shared server. The agent's reply comes back through onResponse, is parsed from JSON into a
 * ShutdownModel, and picks a success or failure dialog by the command code it carries. On success
 * other than standby, the computer is deselected and the app moves to the computer list. After a
 * restart, this object also becomes the listener on RestartQueue.
 */
package com.calvodex.systemtools.tools.remote_shutdown

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.Data.Enums
import com.calvodex.systemtools.common.framework.AndroidServer
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow
import com.calvodex.systemtools.common.framework.PingQueue
import com.calvodex.systemtools.common.framework.SelectedComputer
import com.calvodex.systemtools.common.framework.ShutdownTools
import com.calvodex.systemtools.common.model.json.MessageStatus
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.SharedPrefHelper
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.calvodex.systemtools.manage_computers.ManageComputersFragment
import com.calvodex.systemtools.tools.remote_shutdown.model.ShutdownModel
import com.zoho.apptics.analytics.ZAEvents

/**
 * Installs itself as the server's module connection handler while the dialog and command are in
 * play, and hands the connection back to the previous handler once they are done.
 */
class RemoteShutdown(command:ShutdownTools, private val context: Context) : AndroidServer.ModuleConnectionHandler, PingQueue.OnComputerPingedListener {
    /**
     * Captured once at construction. It is only null-checked in onSuccess, and it keeps its value
     * even after onSuccessDialog deselects the computer.
     */
    private val computer = SelectedComputer.Instance.getInstance().getManagedComputer()
    private val server = SelectedComputer.Instance.getInstance().server
    /**
     * Read before init replaces the handler, so the earlier one can be put back on cancel, error,
     * failure or success.
     */
    private val previousConnectionHandler: AndroidServer.ModuleConnectionHandler? = server.moduleConnectionHandler
    /**
     * May be null. Then neither state comparison in init matches, and the last branch shows the
     * fallback text.
     */
    private val connectionStatus = SelectedComputer.Instance.getInstance().computerSelectionWorkflow
    /**
     * RestartQueue is a Kotlin object, so this refers to the single instance shared across the
     * process.
     */
    private val restartQueue = RestartQueue
    private var sharedPrefHelper = SharedPrefHelper(context)

    init{
        // Kotlin runs property initializers before this init block in declaration order, so
        // previousConnectionHandler already holds the old handler when this call replaces it.
        server.setModuleConnectionHandler(this)
        // Only SUCCESS leads to the confirmation dialog. FAILED shows the workflow's error
        // message, and any other state shows its progress message, or "Connection interrupted"
        // when that is null.
        if(connectionStatus?.startupState == ComputerSelectionWorkflow.StartupState.SUCCESS){
            showRemoteShutdownAlert(command)
        }
        else if(connectionStatus?.startupState == ComputerSelectionWorkflow.StartupState.FAILED){
            showErrorMessage(connectionStatus.errorMessage)
        } else {
            showErrorMessage(connectionStatus?.progressMessage ?: "Connection interrupted")
        }
    }

    private fun showErrorMessage(message: String?) {
        // No command can be sent, so the connection goes back to the previous handler at once.
        server.setModuleConnectionHandler(previousConnectionHandler)
        NotificationDialog(
            context,
            NotificationDialog.Type.ERROR
        ).apply {
            setMessage(message)
            show()
        }
    }


    /**
     * Each click handler writes the command and then records an init event. The outcome arrives
     * later through onResponse, while this object is still the installed handler.
     */
    private fun onShutdownClicked(){
        sendCommand(ShutdownTools.SHUTDOWN)
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Shutdown_Action_Init)
    }

    private fun onRestartClicked(){
        sendCommand(ShutdownTools.RESTART)
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Restart_Action_Init)
    }

    private fun onHibernateClicked(){
        sendCommand(ShutdownTools.HIBERNATE)
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Hibernate_Action_Init)
    }

    private fun onStandbyClicked(){
        sendCommand(ShutdownTools.STANDBY)
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Standby_Action_Init)
    }

    private fun showRemoteShutdownAlert(command: ShutdownTools){
        NotificationDialog(context,NotificationDialog.Type.YESNO).apply {
            // This when is used as an expression over the enum, so it must cover every
            // ShutdownTools constant, and a new constant needs its own alert string here.
            setMessage(when(command) {
                ShutdownTools.SHUTDOWN ->  context.getString(R.string.freetools_shutdown_alert)
                ShutdownTools.RESTART-> context.getString(R.string.freetools_restart_alert)
                ShutdownTools.HIBERNATE -> context.getString(R.string.freetools_hibernate_alert)
                ShutdownTools.STANDBY -> context.getString(R.string.freetools_standby_alert)
            })
            setOnClickListener {
                when(command) {
                    ShutdownTools.SHUTDOWN ->onShutdownClicked()
                    ShutdownTools.RESTART->onRestartClicked()
                    ShutdownTools.HIBERNATE->onHibernateClicked()
                    ShutdownTools.STANDBY->onStandbyClicked()
                }
            }

            // Cancel is the only path from the confirmation dialog that restores the previous
            // handler without sending anything.
            setOnCancelClickListener {
                server.setModuleConnectionHandler(previousConnectionHandler)
            }
            show()
        }
    }

    /**
     * The code comes from the agent's reply, not from the command that was sent. A code matching
     * no ShutdownTools value still shows the dialog with an empty message and restores the
     * handler, but records no event.
     */
    private fun onFailureDialog(command: Int)
    {
        (context as Activity).runOnUiThread {
            NotificationDialog(context,NotificationDialog.Type.ALERT).apply {
                setMessage(
                    if(command == ShutdownTools.SHUTDOWN.command) context.getString(R.string.freetools_shutdown_failure)
                    else if (command == ShutdownTools.RESTART.command) context.getString(R.string.freetools_restart_failure)
                    else if (command == ShutdownTools.HIBERNATE.command) context.getString(R.string.freetools_hibernate_failure)
                    else if(command == ShutdownTools.STANDBY.command) context.getString(R.string.freetools_standby_failure)
                    else ""
                )

                if(command == ShutdownTools.SHUTDOWN.command)
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Shutdown_Action_Failure)
                else if(command == ShutdownTools.RESTART.command)
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Restart_Action_Failure)
                else if(command == ShutdownTools.HIBERNATE.command)
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Hibernate_Action_Failure)
                else if(command == ShutdownTools.STANDBY.command)
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Standby_Action_Failure)

                show()
                server.setModuleConnectionHandler(previousConnectionHandler)
            }
        }
    }

    /**
     * For a SHUTDOWN code, the in-app review prompt is also requested. Any code other than
     * STANDBY's, including unknown ones, deselects the computer and replaces the screen with
     * ManageComputersFragment. For example, a RESTART success navigates away, while a STANDBY
     * success stays put.
     */
    private fun onSuccessDialog(command: Int)
    {
        (context as Activity).runOnUiThread {
            NotificationDialog(context,NotificationDialog.Type.SUCCESS).apply {
                setCustomIcon(R.drawable.ic_success)
                setMessage(
                    if(command == ShutdownTools.SHUTDOWN.command) context.getString(R.string.freetools_shutdown_success)
                    else if (command == ShutdownTools.RESTART.command)context.getString(R.string.freetools_restart_success)
                    else if (command == ShutdownTools.HIBERNATE.command)context.getString(R.string.freetools_hibernate_success)
                    else if(command == ShutdownTools.STANDBY.command) context.getString(R.string.freetools_standby_success)
                    else ""
                )

                if(command == ShutdownTools.SHUTDOWN.command) {
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Shutdown_Action_Success)
                    Utilities.showInAppReviewDialog(context as Activity, Enums.InAppRatingActions.RemoteShutdown) }
                else if(command == ShutdownTools.RESTART.command)
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Restart_Action_Success)
                else if(command == ShutdownTools.HIBERNATE.command)
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Hibernate_Action_Success)
                else if(command == ShutdownTools.STANDBY.command)
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Standby_Action_Success)

                if(command!=ShutdownTools.STANDBY.command){
                    (SelectedComputer.Instance.getInstance().deSelectComputer(context))
                    // Requires the context to be an AppCompatActivity to reach its
                    // supportFragmentManager.
                    Utilities.setFragment((context as AppCompatActivity).supportFragmentManager, ManageComputersFragment(),ManageComputersFragment.FRAGMENT_NAME,true)
                }
                show()
                // As on failure, the previous handler is restored once the result is shown.
                server.setModuleConnectionHandler(previousConnectionHandler)
            }
        }
    }

    private fun onSuccess(command: Int) {
        onSuccessDialog(command)
        // The restart check relies on computer captured at construction, so it still registers
        // after the dialog code has deselected the selection.
        if(command == ShutdownTools.RESTART.command && computer!=null)
        {
            (context as Activity).runOnUiThread {
                restartQueue.onComputerPingedListener = this
            }
        }
    }

    private fun onFailure(command: Int)
    {
        onFailureDialog(command)
    }

    private fun sendCommand(tool: ShutdownTools) {
        // The wire format is "DO_SHUTDOWN " followed by the tool's command code; code n gives
        // "DO_SHUTDOWN n".
        server.writeToAgent("DO_SHUTDOWN "+tool.command )
    }

    override fun onResponse(response: AndroidServer.AgentResponse?) {
        // Null responses and replies of any other messageType are ignored, leaving the handler
        // installed.
        if(response != null && response.messageType == "DO_SHUTDOWN"){
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // MessageStatus holding a ShutdownModel rather than a plain map.
            val type =object : TypeToken<MessageStatus<ShutdownModel>>(){}.type
            val messageStatus = Gson().fromJson<MessageStatus<ShutdownModel>>(response.messageResponse,type)
            // Casting to the non-null ShutdownModel type throws if the reply carries no payload.
            val shutdownStatus = messageStatus.messageResponse as ShutdownModel
            // The match is exact and case-sensitive. Any other status, including null, is treated
            // as failure.
            if(shutdownStatus.status == "success") {
                onSuccess(shutdownStatus.command)
            }
            else onFailure(shutdownStatus.command)
        }
    }

    override fun onError(status: MessageStatus<*>?) {
    }

    override fun onComputerPinged(resId: String, computerName: String) {
    }

    override fun onComputerPingFailed(resId: String, computerName: String) {
        TODO("not implemented")
    }
}
