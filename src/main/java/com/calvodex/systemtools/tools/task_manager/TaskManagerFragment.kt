/*
 * Shows the process list of the selected computer and lets the user end a process, by writing text
 * commands through a shared AndroidServer and handling its replies in onResponse. The server and
 * the computer-selection workflow come from SelectedComputer; onCreateView registers this fragment
 * as their handler and onDestroyView removes it. Once startup reaches SUCCESS, a TASKMGR command
 * is written, and replies arrive as FIND_TASKS messages, one task each, collected in tasks until
 * FIND_TASKS_END puts the list in the view. A kill writes TASKMGR KILL with a process id, and its
 * TASKMGR_KILL reply removes the matching row or shows a failure snackbar.
 */
package com.calvodex.systemtools.tools.task_manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.Data.Enums
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject
import com.calvodex.systemtools.common.framework.AndroidServer
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow
import com.calvodex.systemtools.common.framework.SelectedComputer
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.model.json.MessageStatus
import com.calvodex.systemtools.common.tracking.TrackingConstants
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.Logger
import com.calvodex.systemtools.common.utilites.SharedPrefHelper
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.calvodex.systemtools.common.view.fragment.RetainFragment
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewDelegate
import com.calvodex.systemtools.tools.task_manager.model.task_kill.KillResponse
import com.calvodex.systemtools.tools.task_manager.model.task_list.FindTaskStatus
import com.calvodex.systemtools.tools.task_manager.model.task_list.Task
import com.calvodex.systemtools.tools.task_manager.model.task_list.TaskGroup
import com.calvodex.systemtools.tools.task_manager.view.TaskManagerFragmentViewImpl
import com.calvodex.systemtools.tools.task_manager.view.TaskManagerView
import com.zoho.apptics.analytics.ZAEvents

/**
 * Serves as handler for the connection workflow and for the server's module replies, and as the
 * action target for both view interfaces; these roles are bound in onCreateView and
 * onResumeEvents.
 */
class TaskManagerFragment : RetainFragment(), ComputerSelectionWorkflow.ConnectionStatusDelegate, AndroidServer.ModuleConnectionHandler,
    TaskManagerView.ViewerAction, DetailViewDelegate.ViewerAction {

    private var server: AndroidServer? = null

    /**
     * Created only when null and not cleared in onDestroyView, so later onCreateView calls reuse
     * the same view object and its root view.
     */
    internal var view: TaskManagerFragmentViewImpl? = null

    private var sharedPrefHelper: SharedPrefHelper? = null

    private var computerSelectionWorkflow: ComputerSelectionWorkflow? = null

    /**
     * Set true when a FIND_TASKS reply arrives and false on FIND_TASKS_END; while true,
     * sendTaskListCmd and onRefresh do nothing, so a refresh cannot reset a list that is still
     * being filled.
     */
    private var isListBeingFetched: Boolean = false

    /**
     * Tasks of the current fetch: each FIND_TASKS reply appends one entry, a TASKMGR reply
     * replaces the whole list, and onCreateView and onRefresh start it over.
     */
    private var tasks:ArrayList<Task>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        server = SelectedComputer.Instance.getInstance().server
        computerSelectionWorkflow = SelectedComputer.Instance.getInstance().computerSelectionWorkflow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Emptied so that replies of a new fetch are not appended to entries gathered for an
        // earlier view.
        tasks?.clear()
        if (view == null)
            view = TaskManagerFragmentViewImpl(inflater,container)
        server?.setModuleConnectionHandler(this)
        context?.let { sharedPrefHelper = SharedPrefHelper(it) }
        view?.setViewerAction(this)
        view?.setTaskManagerViewerAction(this)
        view?.setNavItem()
        computerSelectionWorkflow?.setHandler(this)
        // Replays the workflow's current state, since startup may have finished or failed before
        // this view existed; a SUCCESS state fetches the list at once.
        handleExistingState(computerSelectionWorkflow?.startupState, computerSelectionWorkflow?.errorMessage, computerSelectionWorkflow?.progressMessage)
        return view?.rootView
    }

    override fun onResponse(agentResponse: AndroidServer.AgentResponse) {

        // Message types are compared one after another by exact string; a type matching none of
        // the four branches is ignored.
        if (agentResponse.messageType == "FIND_TASKS"){
            isListBeingFetched = true
            val classType = object : TypeToken<MessageStatus<Task>>(){}.type
            val data: MessageStatus<Task> = Gson().fromJson(agentResponse.messageResponse, classType)
            // Each FIND_TASKS message carries one task, appended in arrival order; nothing is
            // shown until FIND_TASKS_END.
            tasks?.add(data.messageResponse as Task)
        }

        if (agentResponse.messageType == "FIND_TASKS_END"){
            isListBeingFetched = false
            val classType = object : TypeToken<MessageStatus<FindTaskStatus>>(){}.type
            val data: MessageStatus<FindTaskStatus> = Gson().fromJson(agentResponse.messageResponse, classType)
            val response = data.messageResponse as FindTaskStatus
            // The UI work is posted to the UI thread and skipped when the fragment has no
            // activity; the fetch flag above is cleared either way.
            if (activity != null){
                activity?.runOnUiThread {
                    view?.stopRefresh()
                    // Only the exact status "success" shows the list; any other status passes
                    // errorDescription to the private onError, which shows it in a snackbar.
                    if (response.status == "success"){
                        view?.setViewModel(tasks)
                        context?.let { view?.showListView(it) }
                        view?.setNavTitle()
                        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Task_Manager_Data_Fetch_Success)
                    }else onError(response.errorDescription)
                }
            }
        }

        if (agentResponse.messageType == "TASKMGR"){
            val classType = object : TypeToken<MessageStatus<TaskGroup>>(){}.type
            val data: MessageStatus<TaskGroup> = Gson().fromJson(agentResponse.messageResponse, classType)
            val taskGroup = data.messageResponse as TaskGroup
            // Replaces the list with the group's taskmgr entries instead of adding to it.
            tasks = taskGroup.taskmgr
        }

        if (agentResponse.messageType == "TASKMGR_KILL"){
            val classType = object : TypeToken<MessageStatus<KillResponse>>(){}.type
            val data: MessageStatus<KillResponse> = Gson().fromJson(agentResponse.messageResponse, classType)
            val response = data.messageResponse as KillResponse
            // A kill reply is dropped when there is no activity or the list is null.
            if (activity != null && tasks != null){
                activity?.runOnUiThread {
                    // Nothing is shown if the fragment is detached by the time this block runs.
                    if (context == null) return@runOnUiThread
                    if (response.responseType == "success"){
                        // Removes the rows whose task processId equals the reply's pid; for
                        // example, a success reply with pid 1234 removes the row of process 1234.
                        view?.removeViewFromList { it.task.processId == response.pid }
                        val dialog = NotificationDialog(requireContext(), NotificationDialog.Type.SUCCESS)
                        dialog.setCustomIcon(R.drawable.ic_success)
                        dialog.setMessage(getString(R.string.freetools_task_kill_success))
                        dialog.show()
                        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Task_Kill_Action_Success)
                        Utilities.showInAppReviewDialog(activity, Enums.InAppRatingActions.TaskKill)
                    }else{
                        // The snackbar text is the kill-failed string, a hyphen and the agent's
                        // errorDescription.
                        ErrorMessageBuilder.genericSnackBar(ErrorObject.CUSTOM_ERROR, activity?.findViewById(R.id.snackbar_view), context, getString(R.string.freetools_task_kill_failed) + " - " + response.errorDescription)
                        TrackingService.addEvent(ZAEvents.FAILURE_CASE.Task_Kill_Action_Failure, TrackingConstants.FailureCase.errorDetail(response.errorDescription))
                    }
                }
            }
        }

    }

    override fun onProgress(progressMessage: String?, computer: ManagedComputer?) {
        view?.onStartupInProgress(progressMessage)
    }

    override fun onFailure(errorMessage: String?, computer: ManagedComputer?) {
        view?.onStartupFailure(errorMessage)
    }

    override fun onSuccess(computer: ManagedComputer?) {
        view?.onStartupSuccess()
        // Starts from a fresh list, as a refresh does, so a list fetched before is not added to.
        onRefresh()
    }

    override fun handleExistingState(
        startupState: ComputerSelectionWorkflow.StartupState?,
        errorMessage: String?,
        progressMessage: String?,
    ) {
        // Only SUCCESS triggers a fetch; the view is told the startup state in every case.
        if (startupState == ComputerSelectionWorkflow.StartupState.SUCCESS)
            sendTaskListCmd()
       view?.handleComputerStartupState(computerSelectionWorkflow?.startupState,errorMessage, progressMessage)
    }

    /**
     * Starts the refresh indicator and writes TASKMGR to the agent; skipped while FIND_TASKS
     * replies are still arriving.
     */
    private fun sendTaskListCmd()  {
        if (!isListBeingFetched) {
            view?.startRefresh()
            server?.writeToAgent("TASKMGR")
        }
    }
    private fun sendTaskKillCmd(processId:String) {
        // The command is the text TASKMGR KILL, a space and the id; process 1234 gives TASKMGR
        // KILL 1234.
        server?.writeToAgent("TASKMGR KILL $processId")
    }

    override fun onServerConnectionFailed() {
        view?.noAgentConnected()
    }

    /**
     * This override only records the failure for tracking; the private overload below is the one
     * that shows a snackbar.
     */
    override fun onError(status: MessageStatus<*>) {
        TrackingService.addEvent(ZAEvents.FAILURE_CASE.Task_Manager_Data_Fetch_Failure, TrackingConstants.FailureCase.errorDetail(status.errorDescription))
    }
    /**
     * Called from the FIND_TASKS_END branch with the agent's errorDescription; shows it in the
     * activity's snackbar_view on the UI thread and does nothing without an activity.
     */
    private fun onError(errorDescription:String) {
        if (activity != null) {
            activity?.runOnUiThread {
                ErrorMessageBuilder.genericSnackBar(
                    ErrorObject.CUSTOM_ERROR,
                    activity?.findViewById(
                        R.id.snackbar_view
                    ),
                    context,
                    errorDescription
                )
            }
        }
    }

    override fun onKillPressed(task: Task) {
        Logger.Log.d("Task kill called on -- ", task.name + " " + task.processId)
        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Task_Kill_Action_Init)
        // Only the command is sent here; the row is removed later, when the TASKMGR_KILL reply
        // reports success.
        sendTaskKillCmd(task.processId)
    }

    override fun onRefresh() {
        if (!isListBeingFetched) {
            // A new list object is assigned rather than the old one cleared, so any list handed to
            // the view earlier is not emptied by this line.
            tasks = ArrayList()
            sendTaskListCmd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both handlers are cleared so that replies and state changes arriving after the view is
        // gone do not reach this fragment.
        server?.setModuleConnectionHandler(null)
        computerSelectionWorkflow?.setHandler(null)
    }

    override fun onPause() {
        super.onPause()
        TrackingService.outScreen(FRAGMENT_NAME)
    }

    override fun onResumeEvents() {
        super.onResumeEvents()
        // Screen entry is reported on each resume and exit on each pause.
        TrackingService.inScreen(FRAGMENT_NAME)
        // The handler is set again on each resume as well as in onCreateView.
        server?.setModuleConnectionHandler(this)
        view?.setNavTitle()
        view?.setNavItem()
    }

    companion object {
        /**
         * Screen name passed to TrackingService on resume and on pause.
         */
        const val FRAGMENT_NAME = "TASK_MANAGER_FRAGMENT"
    }
}
