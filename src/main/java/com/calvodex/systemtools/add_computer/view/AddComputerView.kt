/*
 * Contract for a screen that lists domains or workgroups: its driver calls in to switch lists and
 * to show progress, dialogs, errors and the title, and it registers an OnViewAction through
 * setViewerAction to receive tab changes, cancels and row picks.
 */
package com.calvodex.systemtools.add_computer.view

import android.content.Context
import com.calvodex.systemtools.common.framework.AppView
import com.calvodex.systemtools.common.model.db.Domain
import com.calvodex.systemtools.domain_details.view.DomainDetailsViewImpl

interface AddComputerView: AppView {

    fun setViewerAction(onViewAction: OnViewAction)

    fun onDomainSelected(context: Context)

    fun onWorkGroupSelected(context: Context)

    fun setProgressBarVisibility(isVisible: Boolean)

    fun setRadioGroupListener(context: Context)

    fun showList(isAdDomain: Boolean)

    fun setNavTitle(title: String)

    fun hideConnectingDialog()

    fun showErrorMessage(errorMessage: String)

    fun showConnectingDialog(context: Context)

    interface OnViewAction {

        fun onRadioOptionChanged(state: DomainDetailsViewImpl.DomainState)

        fun onCancelClick()

        fun onRowClicked(domain: Domain)
    }
}
