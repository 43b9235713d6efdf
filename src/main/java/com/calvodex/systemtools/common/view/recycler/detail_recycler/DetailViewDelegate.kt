/*
 * Contract for a list screen whose items have type E. It covers the startup state of the selected
 * computer, refresh, search, sorting, the floating action button and navigation updates.
 */
package com.calvodex.systemtools.common.view.recycler.detail_recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvodex.systemtools.common.framework.AppView
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow

interface DetailViewDelegate<E : VM> : AppView {
    /**
     * A single-callback interface for refresh requests. It is registered through setViewerAction,
     * which accepts null.
     */
    interface ViewerAction {
        fun onRefresh()
    }

    fun setViewerAction(viewerAction: ViewerAction?)

    /**
     * Takes a startup state together with optional error and progress texts. The three onStartup
     * methods below receive those texts one case at a time.
     */
    fun handleComputerStartupState(
        startupState: ComputerSelectionWorkflow.StartupState?,
        errorMessage: String?,
        progressMessage: String?
    )

    fun shadowVisibility(isVisible: Boolean)

    fun stopRefresh()

    fun onSearchExit()

    fun notifyItemChanged(position: Int)

    fun updateListView(context: Context)

    fun showFab()

    fun hideFab()

    fun setNavTitle()

    fun onSearch(query: String)

    fun onSort(category: String, sortOrder: Int)

    /**
     * Takes a predicate over items of type E, and its nullable return lets a call yield no item.
     */
    fun removeViewFromList(conditionToRemove: (E) -> Boolean): E?

    fun startRefresh()

    fun showListView(context: Context)

    fun initSearchView(inflater: LayoutInflater, container: ViewGroup?)

    fun onStartupFailure(errorMessage: String?)

    fun onStartupInProgress(progressMessage: String?)

    fun onStartupSuccess()

    fun noAgentConnected()

    fun setNavItem()
}
