/*
 * Shows the software installed on the selected computer and lets the user uninstall entries. It
 * takes the shared AndroidServer and ComputerSelectionWorkflow from SelectedComputer, registers
 * itself as their handler, and sends "SWINVENTORY" to the agent once the computer startup reaches
 * SUCCESS. Replies arrive in onResponse, where Gson parses them and the results go to the view on
 * the UI thread. An uninstall click sends "SWINVENTORY UNINSTALL <identifyingString>", and the
 * reply later shows a dialog, removes a row, or shows a snackbar. The view object is built once
 * and reused on later onCreateView calls, and handlers are registered again on every view creation
 * and resume.
 */
package com.calvodex.systemtools.tools.software_inventory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.systemtools.R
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
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.calvodex.systemtools.common.view.fragment.RetainFragment
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewDelegate
import com.calvodex.systemtools.tools.software_inventory.model.software.Software
import com.calvodex.systemtools.tools.software_inventory.model.software.SoftwareGroup
import com.calvodex.systemtools.tools.software_inventory.model.sw_uninstall.SwUninstall
import com.calvodex.systemtools.tools.software_inventory.view.SoftwareInventoryView
import com.calvodex.systemtools.tools.software_inventory.view.SoftwareInventoryViewImpl
import com.zoho.apptics.analytics.ZAEvents

class SoftwareInventoryFragment : RetainFragment(),
    ComputerSelectionWorkflow.ConnectionStatusDelegate,
    DetailViewDelegate.ViewerAction,
    AndroidServer.ModuleConnectionHandler,
    SoftwareInventoryView.SwViewerAction {

    companion object {
        /**
         * Screen name passed to TrackingService.inScreen on resume and outScreen on pause.
         */
        val FRAGMENT_NAME = "SOFTWARE_INVENTORY_FRAGMENT"
    }

    private var computerSelectionWorkflow: ComputerSelectionWorkflow? = null
    private var server: AndroidServer? = null
    /**
     * Created only when null in onCreateView, so later onCreateView calls return the same view
     * object's rootView.
     */
    internal var view: SoftwareInventoryViewImpl? = null

    /**
     * Replaced as a whole by each SWINVENTORY reply; if the parsed group has a null list, it
     * becomes null and the view is not updated.
     */
    private var softwares: ArrayList<Software>? = arrayListOf()

    //<editor-fold desc="Fragments default callbacks">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both come from the shared SelectedComputer instance and may be null, which is why every
        // use goes through ?.
        server = SelectedComputer.Instance.getInstance().server
        computerSelectionWorkflow =
            SelectedComputer.Instance.getInstance().computerSelectionWorkflow
        // Registration is repeated in onCreateView and onResumeEvents, so this fragment becomes
        // the server's handler again whenever it comes back.
        server?.setModuleConnectionHandler(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (view == null) {
            view = SoftwareInventoryViewImpl(inflater, container)
        }

        server?.setModuleConnectionHandler(this)
        // Cleared in onDestroyView, so each new view sets it again here.
        computerSelectionWorkflow?.setHandler(this)

        val startupState = computerSelectionWorkflow?.startupState
        val errorMessage = computerSelectionWorkflow?.errorMessage
        val progressMessage = computerSelectionWorkflow?.progressMessage

        // Replays the workflow's current state on the new view; if startup has already succeeded,
        // the inventory fetch is sent right away.
        handleExistingState(startupState, errorMessage, progressMessage)

        view?.setSwViewerAction(this)
        view?.setViewerAction(this)

        view?.setNavItem()

        return view?.rootView

    }

    //</editor-fold>
    //<editor-fold desc="Server callbacks">
    override fun onResponse(agentResponse: AndroidServer.AgentResponse) {
        // Dispatch is by messageType; both checks are independent ifs, and any other type is
        // ignored here.
        if (agentResponse.messageType == "SWINVENTORY") {

            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // MessageStatus<SoftwareGroup> instead of a map.
            val type = object : TypeToken<MessageStatus<SoftwareGroup>>() {}.type
            val status = Gson().fromJson<MessageStatus<SoftwareGroup>>(
                agentResponse.messageResponse, type
            )
            val softwareGroup = status.messageResponse as SoftwareGroup
            softwares = softwareGroup.swinventory
            // View changes are posted to the UI thread; with no activity attached, the reply is
            // dropped and the refresh indicator is not stopped.
            if (activity != null && softwares != null) {
                activity?.runOnUiThread {
                    view?.setViewModel(softwares)
                    // The list is not shown if the fragment is detached by the time the posted
                    // block runs; a new view fetches it again.
                    context?.let { view?.showListView(it) }
                    view?.setNavTitle()
                    view?.stopRefresh()
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Software_Inventory_Data_Fetch_Success)
                }
            }
        }
        // The uninstall reply has three outcomes chosen by responseType: "initiated", "success",
        // or anything else as failure.
        if (agentResponse.messageType == "SWINVENTORY_UNINSTALL") {
            val type = object : TypeToken<MessageStatus<SwUninstall>>() {}.type
            val status = Gson().fromJson<MessageStatus<SwUninstall>>(
                agentResponse.messageResponse, type
            )
            val uninstall = status.messageResponse as SwUninstall
            // When activity is null the block is never posted, so the reply is lost without any
            // message.
            activity?.runOnUiThread {
                // Nothing is shown if the fragment is detached by the time this block runs.
                if (context == null) return@runOnUiThread
                if (uninstall.responseType == "initiated") {
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Software_Uninstall_Action_Initiated)

                    val dialog = NotificationDialog(
                        context!!, NotificationDialog.Type.SUCCESS
                    )
                    dialog.setCustomIcon(R.drawable.ic_success)
                    dialog.setMessage(getString(R.string.freetools_sw_uninstall_initiated))
                    dialog.show()
                } else if (uninstall.responseType == "success") {
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Software_Uninstall_Action_Success)

                    // Rows are matched by software name only, not by identifyingString, so the
                    // reply's softwareName must equal the listed name.
                    view?.removeViewFromList { swViewModel -> uninstall.softwareName == swViewModel.software.softwareName }
                    val dialog = NotificationDialog(
                        context!!, NotificationDialog.Type.SUCCESS
                    )
                    dialog.setCustomIcon(R.drawable.ic_success)
                    dialog.setMessage(
                        uninstall.softwareName + " " + getString(R.string.freetools_sw_uninstall_success)
                    )
                    dialog.show()
                } else {
                    // Any responseType other than the two above, including null, ends up here and
                    // is reported as a failure.
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Software_Uninstall_Action_Failure,
                        TrackingConstants.FailureCase.errorDetail(status.errorDescription))
                    // The snackbar is anchored to the activity's snackbar_view.
                    ErrorMessageBuilder.genericSnackBar(
                        ErrorObject.CUSTOM_ERROR,
                        activity?.findViewById(R.id.snackbar_view),
                        context,
                        uninstall.softwareName + " " + getString(R.string.freetools_sw_uninstall_failed)
                    )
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

        sendSwFetchCmd()
    }

    override fun handleExistingState(
        startupState: ComputerSelectionWorkflow.StartupState?,
        errorMessage: String?,
        progressMessage: String?
    ) {
        // Only SUCCESS triggers a fetch; progress and failure states are only shown by the view.
        if (startupState == ComputerSelectionWorkflow.StartupState.SUCCESS) {
            sendSwFetchCmd()
        }
        // Uses the workflow's own startupState rather than the parameter; from onCreateView these
        // are the same value.
        view?.handleComputerStartupState(
            computerSelectionWorkflow?.startupState,
            errorMessage,
            progressMessage
        )
    }
    //</editor-fold>
    //<editor-fold desc="helper methods">
    private fun sendSwFetchCmd() {
        // The refresh indicator started here is stopped by a SWINVENTORY reply or by onError.
        view?.startRefresh()
        server?.writeToAgent("SWINVENTORY")
    }

    private fun sendSwUninstallCmd(identifyingString: String) {
        // The identifier is appended after a single space as is, e.g. "abc" gives "SWINVENTORY
        // UNINSTALL abc".
        server?.writeToAgent("SWINVENTORY UNINSTALL $identifyingString")
    }
    //</editor-fold>
    //<editor-fold desc="Click Listeners">
    override fun onServerConnectionFailed() {
        view?.noAgentConnected()
    }

    /**
     * Only stops the refresh indicator and records the failure; no message is shown to the user.
     */
    override fun onError(status: MessageStatus<*>) {
        view?.stopRefresh()
        TrackingService.addEvent(ZAEvents.FAILURE_CASE.Software_Inventory_Data_Fetch_Failure,
            TrackingConstants.FailureCase.errorDetail(status.errorDescription))
    }

    // Implementation for SoftwareInventoryView.SwViewerAction
    override fun onUninstallClicked(software: Software) {
        Logger.Log.d("Uninstall called on -- ", software.softwareName + " " + software.identifyingString)

        TrackingService.addEvent(ZAEvents.ACTION_EVENT.Software_Uninstall_Action_Init)

        // Nothing changes in the list yet; the outcome arrives later as an SWINVENTORY_UNINSTALL
        // reply in onResponse.
        sendSwUninstallCmd(software.identifyingString)
    }

    /**
     * A manual refresh re-sends the same fetch command, and its reply replaces the whole list.
     */
    override fun onRefresh() {
        sendSwFetchCmd()
    }

    //</editor-fold>
    //<editor-fold desc="Fragment default overridden methods">
    override fun onDestroyView() {
        super.onDestroyView()
        // Only the workflow handler is cleared; the server handler stays set to this fragment.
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
        // Resuming makes this fragment the server's handler again, so replies are routed here
        // after another screen registered itself.
        server?.setModuleConnectionHandler(this)
        view?.setNavTitle()
        view?.setNavItem()
    }
//</editor-fold>
}
