/*
 * Presents Windows services in a searchable, sortable detail list and passes per-row actions on to
 * a listener. setViewModel wraps the WinService list into viewModels. onSearch filters that full
 * list into the adapter without changing it. onSort reorders viewModels in place, then hands the
 * rest to the base class. Row callbacks arrive through the shared WinServiceRecycler object and
 * are forwarded to onViewerAction.
 */
package com.calvodex.systemtools.tools.win_services.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.framework.Tools
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewImpl
import com.calvodex.systemtools.tools.win_services.model.ServiceDetails
import com.calvodex.systemtools.tools.win_services.model.StartupType
import com.calvodex.systemtools.tools.win_services.model.WinService

import java.util.Collections

class WinServicesFragmentViewImpl(inflater: LayoutInflater, container: ViewGroup?) :
    DetailViewImpl<WinServiceViewModel>(inflater, container, WinServiceRecycler),
    WinServiceRecycler.OnRecyclerAction {
    /**
     * Receives fetch, action-button and startup-type requests; while it is null, those requests
     * are dropped and no details callback ever runs.
     */
    var onViewerAction: ViewerAction? = null

    init {
        currentTool = Tools.WIN_SERVICE
        navItemId = R.id.services_drawer_item
        navTitle = rootView.context.getString(R.string.freetools_service)
        searchHint = rootView.context.getString(R.string.freetools_search_services)
        sortCategory.add("Name")
        sortCategory.add("Status")
        // Sorting starts with "Name", the first category added above, which onSort treats as the
        // display-name sort.
        currentSortParam = sortCategory[0]
        // WinServiceRecycler is one shared object, so each new instance replaces the listener set
        // by an earlier one.
        WinServiceRecycler.onRecyclerAction = this
        super.initialize()
    }

    override fun onSearch(query: String) {
        val searchedServiceList: ArrayList<WinServiceViewModel> = ArrayList()
        for (each in viewModels) {
            // The query is trimmed and lowercased, then matched against the service name or
            // display name; e.g. " spool " finds a display name "Print Spooler", and a blank query
            // matches every model.
            if (each.service.serviceName.lowercase().contains(query.trim().lowercase())) {
                searchedServiceList.add(each)
            } else if (each.service.displayName.lowercase()
                    .contains(query.trim().lowercase())
            ) {
                searchedServiceList.add(each)
            }
        }
        // The filtered list reaches the adapter only when both the adapter and the recycler's
        // adapter exist.
        if (adapter != null && recyclerView?.adapter != null) {
            adapter!!.updateList(searchedServiceList)
            recyclerView?.adapter!!.notifyDataSetChanged()
        }

        super.onSearch(query)
    }

    override fun onSort(category: String, sortOrder: Int) {
        // Only sortCategory[0] sorts by display name, and any other category sorts by
        // current_state. A sortOrder of 1 sorts ascending, and any other value swaps the operands
        // to sort descending.
        if (category == sortCategory[0]) {
            Collections.sort(
                viewModels
            ) { first, second ->
                if (sortOrder == 1) {
                    first.service.displayName.lowercase()
                        .compareTo(second.service.displayName.lowercase())
                } else {
                    second.service.displayName.lowercase()
                        .compareTo(first.service.displayName.lowercase())
                }
            }
        } else {
            Collections.sort(
                viewModels
            ) { first, second ->
                if (sortOrder == 1) {
                    first.service.serviceStatus.current_state.compareTo(second.service.serviceStatus.current_state)
                } else {
                    second.service.serviceStatus.current_state.compareTo(first.service.serviceStatus.current_state)
                }
            }
        }

        super.onSort(category, sortOrder)
    }

    fun setViewModel(services: ArrayList<WinService>) {
        // Replaces the list that search and sort work on; it does not itself refresh the adapter.
        viewModels = getViewModel(services)
    }

    override fun onFetchServiceDetails(
        position: Int,
        service: WinService,
        onServiceDetailsFetched: ((WinService, ServiceDetails?) -> Unit)
    ) {
        onViewerAction?.let {
            it.onServiceDetailsFetch(position, service, onServiceDetailsFetched)
        }
    }

    override fun onActionButtonClicked(position: Int, service: WinService) {
        onViewerAction?.onActionButtonClicked(position, service)
    }

    override fun onStartupTypeClicked(
        position: Int,
        service: WinService,
        startupType: StartupType,
        view: TextView
    ) {
        // The TextView is not passed on; only position, service and startup type reach the
        // listener.
        onViewerAction?.onStartupTypeClicked(position, service, startupType)
    }

    fun showErrorMessage(message: String) {
        val notificationDialog =
            NotificationDialog(rootView.context, NotificationDialog.Type.ERROR).apply {
                setMessage(message)
            }
        notificationDialog.show()
    }

    fun showSuccessMessage(message: String) {
        val successDialog =
            NotificationDialog(rootView.context, NotificationDialog.Type.SUCCESS).apply {
                setCustomIcon(R.drawable.ic_success)
                setMessage(message)
            }
        successDialog.show()
    }

    //region private methods
    private fun getViewModel(services: ArrayList<WinService>): ArrayList<WinServiceViewModel> {
        val viewModels = ArrayList<WinServiceViewModel>()
        try {
            for (each in services) {
                // Each service is wrapped with false as the second argument; if wrapping throws,
                // the trace is printed and the models built so far are returned.
                viewModels.add(WinServiceViewModel(each, false))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return viewModels
    }
    //endregion private methods
}
