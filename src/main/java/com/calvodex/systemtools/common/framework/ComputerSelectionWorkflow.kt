/*
 * Drives the connection to a chosen computer's agent. Once the connection is accepted it asks the
 * agent for its version. The reply ends in success, starts a replacement of the agent through
 * StartAgent, or gives up after too many replacements. Server and StartAgent callbacks update
 * startupState together with progressMessage or errorMessage, then notify the optional
 * ConnectionStatusDelegate on the UI thread. The StartAgent callbacks act only when their
 * connection id matches the computer currently selected in SelectedComputer.
 */
package com.calvodex.systemtools.common.framework

import android.content.Context
import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder
import com.calvodex.systemtools.common.constants.AppConstants
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.model.db.StoredComputerSummary
import com.calvodex.systemtools.common.model.json.AgentVersion
import com.calvodex.systemtools.common.model.json.MessageStatus
import com.calvodex.systemtools.common.network.service.StartAgent
import com.calvodex.systemtools.common.tracking.TrackingConstants
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.manage_computers.ManageComputersFragment
import com.zoho.apptics.analytics.ZAEvents

class ComputerSelectionWorkflow(private val selectedComputer: ManagedComputer, private val activity: AppCompatActivity) : StartAgent.ConnectionHandler, AndroidServer.GlobalConnectionHandler {

    /**
     * The delegate is optional: every notification uses a safe call, so with no delegate set only
     * the state fields change.
     */
    private var handler: ConnectionStatusDelegate? = null
    fun setHandler(handler: ConnectionStatusDelegate?) { this.handler = handler }

    /**
     * Counts agent replacements triggered by outdated version replies; this class only ever
     * increments it, so it spans the whole lifetime of the object.
     */
    private var retryCount = 0

    /**
     * These defaults hold until a callback overwrites them, so the latest message is still
     * available after the callback that set it has returned.
     */
    var progressMessage: String = "Connecting..."
    var errorMessage: String = "An unknown error occurred!"

    /**
     * Starts IN_PROGRESS; it becomes FAILED on onConnectionFailed, onError or exhausted retries,
     * and SUCCESS on an up-to-date version reply or ALREADY_CONNECTED.
     */
    var startupState: StartupState = StartupState.IN_PROGRESS

    enum class StartupState {
        IN_PROGRESS,
        FAILED,
        SUCCESS
    }

    companion object {
        /**
         * The check in onResponse uses >, so with 15 the agent is replaced 16 times (retryCount 0
         * through 15), and the 17th outdated reply fails.
         */
        private val MAX_RETRY_COUNTS = 15
    }

    /**
     * Only version replies are handled, under either spelling of the type; a null response gives a
     * null messageType, matches no branch and is ignored, which is why response is non-null below.
     */
    override fun onResponse(response: AndroidServer.AgentResponse?) {
        when (response?.messageType) {
            "AGENT_VERSION","agentVersion" -> {
                // The TypeToken of MessageStatus<AgentVersion> makes Gson build an AgentVersion
                // for messageResponse, which the cast on the next line relies on.
                val deJson = Gson().fromJson<MessageStatus<*>>(response!!.messageResponse, object : TypeToken<MessageStatus<AgentVersion>>(){}.type)
                val agentVersion = deJson.messageResponse as AgentVersion

                // The version check and all delegate calls run on the UI thread, reading the
                // selection as it is at that moment.
                activity.runOnUiThread {
                    val currentlySelectedComputer = SelectedComputer.getInstance().getManagedComputer()
                    val currentlySelectedComputerId = currentlySelectedComputer?.resId

                    // Agents older than version 18 are replaced, up to MAX_RETRY_COUNTS times
                    if(agentVersion.agentVersion < AppConstants.CURRENT_AGENT_VERSION) {
                        if (retryCount > MAX_RETRY_COUNTS) {
                            startupState = StartupState.FAILED
                            errorMessage = activity.getString(R.string.freetools_max_retry_over_updating_agent)
                            // The delegate receives selectedComputer only when its resId matches
                            // the current selection, and null otherwise; every callback below
                            // follows the same rule.
                            handler?.onFailure(errorMessage, if (selectedComputer.resId == currentlySelectedComputerId) {
                                selectedComputer
                            } else {
                                null
                            })
                            TrackingService.addEvent(ZAEvents.FAILURE_CASE.Agent_Update_Failure, TrackingConstants.FailureCase.errorDetail("apk has agent version lesser than app or retry count is over 15"))
                        } else {
                            startupState = StartupState.IN_PROGRESS
                            progressMessage = activity.getString(R.string.freetools_agent_update)
                            handler?.onProgress(progressMessage, if (selectedComputer.resId == currentlySelectedComputerId) {
                                selectedComputer
                            } else {
                                null
                            })
                            // The replacement restarts the server connection and launches
                            // StartAgent with this object as its handler, so the replacement's
                            // progress, errors and completion come back through this class.
                            replaceAgent(selectedComputer, activity)
                            retryCount++
                        }
                    } else {
                        startupState = StartupState.SUCCESS
                        handler?.onSuccess(if(selectedComputer.resId == currentlySelectedComputerId) {
                            selectedComputer
                        } else {
                            null
                        })
                    }
                }
            }
        }
    }

    /**
     * The version query is the first step after the connection is accepted; its reply is handled
     * by the AGENT_VERSION branch of onResponse.
     */
    override fun onConnectionAccepted() {
        sendVersionCommand()
    }


    /**
     * No connection id is checked here: it always deselects the current computer, notifies the
     * delegate, shows a snackbar and switches to the manage-computers screen.
     */
    override fun onConnectionFailed() {
        startupState = StartupState.FAILED
        errorMessage = "Connection with agent has been interrupted"

        activity.runOnUiThread {
            SelectedComputer.getInstance().deSelectComputer(activity)
            handler?.onServerConnectionFailed()
            ErrorMessageBuilder.genericSnackBar(com.calvodex.systemtools.common.custom_views.Error.ErrorObject.CUSTOM_ERROR, activity.findViewById(R.id.snackbar_view), activity, "Connection with agent has been interrupted")
            Utilities.setFragment(activity.supportFragmentManager, ManageComputersFragment(), "MANAGE_COMPUTERS_FRAGMENT", true)
        }
    }

    override fun onError(status: MessageStatus<*>?) {

    }

    /**
     * Only ALREADY_CONNECTED completes the workflow here; any other or null status, or an id that
     * is not the current selection, changes nothing.
     */
    override fun onComplete(status: StartAgent.ConnectionStatus?, connectionId: String?) {
        activity.runOnUiThread {
            val currentlySelectedComputer = SelectedComputer.getInstance().getManagedComputer()
            if(currentlySelectedComputer != null) {
                if (connectionId != null && currentlySelectedComputer.resId == connectionId) {
                    when(status) {
                        StartAgent.ConnectionStatus.ALREADY_CONNECTED -> {
                            startupState = StartupState.SUCCESS
                            handler?.onSuccess(if(selectedComputer.resId == connectionId) {
                                selectedComputer
                            } else {
                                null
                            })
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onError(errorMessage: String?, connectionId: String?) {
        // FAILED is set before the id check, so an error for a computer that is no longer selected
        // still changes the state; only tracking, deselection and the delegate call are filtered.
        startupState = StartupState.FAILED
        activity.runOnUiThread {
            val currentlySelectedComputer = SelectedComputer.getInstance().getManagedComputer()
            if (currentlySelectedComputer != null) {
                if (connectionId != null && currentlySelectedComputer.resId == connectionId) {
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Agent_Connection_Failure, TrackingConstants.FailureCase.errorDetail(errorMessage))

                    // The computer is deselected only when no stored summary exists for it and it
                    // is still the selection, so a computer with a saved summary stays selected
                    // after a failed connection.
                    if (StoredComputerSummary.Helper.getStoredComputerSummary(connectionId) == null && SelectedComputer.getInstance().getManagedComputer()?.resId == connectionId) {
                        SelectedComputer.getInstance().deSelectComputer(activity)
                    }

                    // A null message is stored and passed on as an empty string.
                    this.errorMessage = errorMessage ?: ""
                    handler?.onFailure(this@ComputerSelectionWorkflow.errorMessage, if (selectedComputer.resId == connectionId) {
                        selectedComputer
                    } else {
                        null
                    })
                }
            }
        }
    }

    override fun onProgress(text: String?, connectionId: String?) {
        // Like onError, the state is set before the id check, so progress for another computer
        // marks IN_PROGRESS without notifying the delegate.
        startupState = StartupState.IN_PROGRESS

        activity.runOnUiThread {
            val currentlySelectedComputer = SelectedComputer.getInstance().getManagedComputer()
            if (currentlySelectedComputer != null) {
                if (connectionId != null && currentlySelectedComputer.resId == connectionId) {
                    progressMessage = text ?: ""
                    handler?.onProgress(progressMessage, if(selectedComputer.resId == connectionId) {
                        selectedComputer
                    } else {
                        null
                    })
                }
            }
        }
    }

    private fun replaceAgent(computer: ManagedComputer, context: Context) {
        SelectedComputer.getInstance().server.restartConnection()
        val startAgent = StartAgent(context, computer.computerName, computer.domain.userName, computer.domain.getPassword(context), computer.domain.domainName, computer.resId, computer.domain.getfullyQualifiedDN(), true)
        // The handler is attached before execution starts, so the task's callbacks reach this
        // object.
        startAgent.setConnectionHandler(this)
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        startAgent.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun sendVersionCommand() {
        // Sends the plain text command over the selected computer's server connection.
        SelectedComputer.getInstance().server.writeToAgent("AGENT_VERSION")
    }

    /**
     * Receives the workflow's outcome; the ManagedComputer argument is null when the outcome
     * concerns a computer that is no longer the current selection.
     */
    interface ConnectionStatusDelegate {
        fun handleExistingState(startupState: StartupState?, errorMessage: String?, progressMessage: String?)
        fun onSuccess(computer: ManagedComputer?)
        fun onFailure(errorMessage: String?, computer: ManagedComputer?)
        fun onProgress(progressMessage: String?, computer: ManagedComputer?)
        fun onServerConnectionFailed()
    }
}
