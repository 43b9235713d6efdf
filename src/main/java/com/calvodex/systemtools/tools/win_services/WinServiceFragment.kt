/*
 * Drives a screen that lists the services of the selected managed computer and lets the user
 * start, stop, inspect and change the startup type of each one. Connection progress comes in
 * through the computer selection workflow callbacks. Once that workflow reports success,
 * fetchServices runs a FetchServices task on the thread pool, and onFetchComplete or onFetchError
 * later apply the result on the UI thread. Row actions start StartService, StopService,
 * SetServiceStartup or FetchServiceDetails tasks with the same computer name and domain
 * credentials. Their callbacks change the WinService object in place and refresh only that row.
 * The view field links it all; it is nulled in onDestroyView, so every callback reaches it through
 * safe calls.
 */
package com.calvodex.systemtools.tools.win_services

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.Data.Enums
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow
import com.calvodex.systemtools.common.framework.SelectedComputer
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.tracking.TrackingConstants
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.SharedPrefHelper
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.common.view.fragment.RetainFragment
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewDelegate
import com.calvodex.systemtools.tools.win_services.model.ServiceDetails
import com.calvodex.systemtools.tools.win_services.model.StartupType
import com.calvodex.systemtools.tools.win_services.model.WinService
import com.calvodex.systemtools.tools.win_services.network_calls.FetchServiceDetails
import com.calvodex.systemtools.tools.win_services.network_calls.FetchServices
import com.calvodex.systemtools.tools.win_services.network_calls.SetServiceStartup
import com.calvodex.systemtools.tools.win_services.network_calls.StartService
import com.calvodex.systemtools.tools.win_services.network_calls.StopService
import com.calvodex.systemtools.tools.win_services.view.StartupTypeDialog
import com.calvodex.systemtools.tools.win_services.view.ViewerAction
import com.calvodex.systemtools.tools.win_services.view.WinServicesFragmentViewImpl
import com.zoho.apptics.analytics.ZAEvents

import java.util.ArrayList

class WinServiceFragment : RetainFragment(), ComputerSelectionWorkflow.ConnectionStatusDelegate,
    DetailViewDelegate.ViewerAction, FetchServices.OnServiceFetch, ViewerAction {
    /**
     * Read once, when the fragment object is constructed, so a later change in SelectedComputer is
     * not seen here. While it is null, every fetch and every start, stop, details or startup call
     * silently does nothing.
     */
    private val selectedComputer = SelectedComputer.Instance.getInstance().getManagedComputer()
    internal var view: WinServicesFragmentViewImpl? = null
    val server = SelectedComputer.Instance.getInstance().server
    private var computerSelectionWorkflow: ComputerSelectionWorkflow? = null
    /**
     * Replaced wholesale by each successful fetch and reset to an empty list on a fetch error; the
     * view is always given this same list.
     */
    private var winServices: ArrayList<WinService> = arrayListOf()
    private var sharedPrefHelper: SharedPrefHelper? = null

    companion object {
        val FRAGMENT_NAME = "WIN_SERVICE_FRAGMENT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the shared singleton rather than created here, so its state outlives this
        // fragment and may already be SUCCESS when the view is first built.
        computerSelectionWorkflow = SelectedComputer.Instance.getInstance().computerSelectionWorkflow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        server.setModuleConnectionHandler(null)

        // The fragment is retained, but its view is dropped in onDestroyView, so each new view is
        // inflated with the current activity.
        if (view == null) {
            view = WinServicesFragmentViewImpl(inflater, container)
        }
        context?.let {
            sharedPrefHelper = SharedPrefHelper(it)
        }

        view?.setViewerAction(this)
        view?.setNavItem()
        view?.setNavTitle()

        view?.onViewerAction = this
        view?.setViewerAction(this)

        // Registering as handler before replaying the state routes later progress, failure and
        // success callbacks here. handleExistingState then covers what happened before
        // registration; for example, a workflow that already succeeded starts a fetch at once.
        computerSelectionWorkflow?.setHandler(this)
        handleExistingState(computerSelectionWorkflow?.startupState,
            computerSelectionWorkflow?.errorMessage, computerSelectionWorkflow?.progressMessage)

        return view?.getRootView()
    }

    /**
     * Credentials are read from the selected computer's domain at call time, and the password
     * lookup needs the context. The view's callback is handed to the task unchanged, so the view
     * receives the service with its details, or null, directly.
     */
    override fun onServiceDetailsFetch(
        position: Int,
        service: WinService,
        onServiceDetailsFetched: (WinService, ServiceDetails?) -> Unit)
    {
        selectedComputer?.let {
            val details = FetchServiceDetails(
                service,
                it.computerName,
                it.domain.getUserName(),
                it.domain.getPassword(context),
                it.domain.getDomainName())
            details.onServiceDetailsFetched = onServiceDetailsFetched
            details.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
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
        // A successful connection both switches the view out of its startup state and starts the
        // first fetch of the list.
        fetchServices()
    }

    override fun onServerConnectionFailed() {
        view?.noAgentConnected()
    }

    override fun handleExistingState(
        startupState: ComputerSelectionWorkflow.StartupState?,
        errorMessage: String?,
        progressMessage: String?)
    {
        if (startupState == ComputerSelectionWorkflow.StartupState.SUCCESS) {
            fetchServices()
        }
        // Uses the workflow's current startupState rather than the parameter, so the view shows
        // whatever the workflow holds at this moment.
        view?.handleComputerStartupState(computerSelectionWorkflow?.startupState, errorMessage, progressMessage)
    }

    /**
     * The refresh indicator starts here and is stopped only in onFetchComplete or onFetchError,
     * and only when their resId matches the selected computer.
     */
    private fun fetchServices() {
        selectedComputer?.let {
            view?.startRefresh()
            val services = FetchServices(
                it.resId,
                it.computerName,
                it.domain.getUserName(),
                it.domain.getPassword(context),
                it.domain.getDomainName())
            services.setOnServiceFetch(this)
            services.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onActionButtonClicked(
        position: Int,
        service: WinService)
    {
        // State 4 marks a running service, so the action stops it
        if (service.serviceStatus.current_state == 4) {
            stopService(position, service)
        } else {
            // A disabled service that is not in state 4 is never sent to the agent; a snackbar is
            // shown instead. For example, state 1 with isDisabled true gives the snackbar, while
            // state 4 with isDisabled true still goes to stopService.
            if (service.isDisabled)
                ErrorMessageBuilder.genericSnackBar(
                ErrorObject.CUSTOM_ERROR,
                activity?.findViewById(R.id.snackbar_view),
                context,
                "Cannot start/stop the service that has been disabled"
            )
            else
                startService(position, service)
        }
    }

    override fun onStartupTypeClicked(
        position: Int,
        service: WinService,
        startupType: StartupType)
    {
        // The dialog gets the current type; when it calls back with a new type, the change is sent
        // for the same row position and service.
        val dialog = StartupTypeDialog()
        dialog.openStartupTypeModificationDialog(
            requireContext(),
            startupType) { newType ->
            changeStartUpType(position, service, newType)
        }
    }

    private fun startService(position: Int, service: WinService) {
        selectedComputer?.let {
            val startService = StartService(
                service,
                it.computerName,
                it.domain.getUserName(),
                it.domain.getPassword(context),
                it.domain.getDomainName()
            )
            // success is compared with true, so both false and null take the failure branch. On
            // success the row is set to state 4 locally instead of fetching the list again.
            startService.onFinish = { success, errorMsg ->
                if (success == true) {
                    service.serviceStatus.current_state = 4
                    view?.showSuccessMessage("Service has been started sucessfully")
                    view?.notifyItemChanged(position)
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Windows_Service_Start_Action_Success)
                    // The in-app review prompt is offered only after a successful start, not after
                    // stop or startup changes.
                    Utilities.showInAppReviewDialog(activity, Enums.InAppRatingActions.ServiceStart)
                }
                else {
                    // A disabled service is detected only by an exact match on the error text. Any
                    // other wording shows just the generic snackbar and leaves isDisabled
                    // unchanged.
                    if (errorMsg == "Cannot start/stop the service that has been disabled") {
                        service.isDisabled = true
                        view?.notifyItemChanged(position)
                    }
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Windows_Service_Start_Action_Failure)
                    ErrorMessageBuilder.genericSnackBar(
                        ErrorObject.CUSTOM_ERROR,
                        activity?.findViewById(R.id.snackbar_view),
                        context,
                        "Unable to start the service " + service.displayName
                    )
                }
            }
            startService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun stopService(position: Int, service: WinService) {
        selectedComputer?.let {
            val stopService = StopService(
                service,
                it.computerName,
                it.domain.getUserName(),
                it.domain.getPassword(context),
                it.domain.getDomainName()
            )
            stopService.onFinish = { success, errorMsg ->
                if (success == true) {
                    // As with starting, only the local copy is changed, here to state 1, and only
                    // this row is redrawn.
                    service.serviceStatus.current_state = 1
                    view?.showSuccessMessage("Service has been stopped sucessfully")
                    view?.notifyItemChanged(position)
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Windows_Service_Stop_Action_Success)
                }
                else {
                    // Marking the service disabled makes onActionButtonClicked refuse later start
                    // attempts before any network call, unless the service is in state 4.
                    if (errorMsg == "Cannot start/stop the service that has been disabled") {
                        service.isDisabled = true
                        view?.notifyItemChanged(position)
                    }
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Windows_Service_Stop_Action_Failure)
                    ErrorMessageBuilder.genericSnackBar(
                        ErrorObject.CUSTOM_ERROR,
                        activity?.findViewById(R.id.snackbar_view),
                        context,
                        "Unable to stop the service " + service.displayName
                    )
                }
            }
            stopService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun changeStartUpType(
        position: Int,
        service: WinService,
        startupType: StartupType)
    {
        selectedComputer?.let {
            val startup = SetServiceStartup(
                service,
                startupType,
                it.computerName,
                it.domain.getUserName(),
                it.domain.getPassword(context),
                it.domain.getDomainName()
            )
            // This callback gets only a success flag, so the failure message and the tracked error
            // detail are fixed text.
            startup.onFinish = { success ->
                if (success == true) {
                    view?.showSuccessMessage("Service start-up has been changed sucessfully")
                    // Keeps isDisabled in line with the new type. Choosing DISABLED sets it true,
                    // and any other type sets it false, which lets the start action reach the
                    // agent again.
                    service.isDisabled = startupType == StartupType.DISABLED
                    TrackingService.addEvent(ZAEvents.ACTION_EVENT.Service_Startup_Type_Change_Success)
                    view?.notifyItemChanged(position)
                }
                else {
                    TrackingService.addEvent(ZAEvents.FAILURE_CASE.Service_Startup_Type_Change_Failure,
                        TrackingConstants.FailureCase.errorDetail("Unable to change service start-up type"))
                    ErrorMessageBuilder.genericSnackBar(
                        ErrorObject.CUSTOM_ERROR,
                        activity?.findViewById(R.id.snackbar_view),
                        context,
                        "Unable to change service start-up type " + service.displayName
                    )
                }
            }
            startup.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onFetchComplete(
        services: ArrayList<WinService>,
        resId: String)
    {
        // The view is touched only inside runOnUiThread; when the activity is null the result is
        // dropped and the refresh indicator keeps running.
        activity?.runOnUiThread {
            // Only results for the computer this fragment was created with are applied; a fetch
            // that finishes after another computer was chosen is dropped. Nothing is applied if
            // the activity is gone.
            if (resId == selectedComputer?.resId) {
                winServices = services
                view?.setViewModel(winServices)
                view?.showListView(requireContext())
                view?.setNavTitle()
                view?.stopRefresh()
                TrackingService.addEvent(ZAEvents.ACTION_EVENT.Windows_Services_List_Fetch_Success)
            }
        }
    }

    override fun onFetchError(resId: String) {
        activity?.runOnUiThread {
            // The same resId guard as onFetchComplete applies. The list is emptied so entries from
            // an earlier fetch are not left on screen beside the error.
            if (resId == selectedComputer?.resId) {
                winServices = arrayListOf()
                view?.setViewModel(winServices)
                view?.showListView(requireContext())
                view?.setNavTitle()
                view?.stopRefresh()
                ErrorMessageBuilder.genericSnackBar(
                    ErrorObject.CUSTOM_ERROR,
                    activity?.findViewById(R.id.snackbar_view),
                    context,
                    "Error while fetching services"
                )
                TrackingService.addEvent(ZAEvents.FAILURE_CASE.Windows_Services_List_Fetch_Failure)
            }
        }
    }

    override fun updateList(service: WinService, resId: String) {
    }

    override fun onRefresh() {
        // A refresh from the view reruns the full fetch without checking the workflow state first.
        fetchServices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes onCreateView build a fresh view from the new inflater, and
        // makes late task callbacks skip their view updates.
        view = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the inScreen call in onResumeEvents, so screen time is measured from resume
        // to pause.
        TrackingService.outScreen(FRAGMENT_NAME)
    }

    override fun onResumeEvents() {
        super.onResumeEvents()
        // Screen entry is reported on each resume and exit on each pause, which view destruction
        // always follows.
        TrackingService.inScreen(FRAGMENT_NAME)
        // Cleared on every resume as well as in onCreateView, so both entry paths leave the server
        // without a module connection handler.
        server.setModuleConnectionHandler(null)
        view?.setNavTitle()
        view?.setNavItem()
    }
}
