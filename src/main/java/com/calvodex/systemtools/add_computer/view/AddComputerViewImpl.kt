/*
 * Builds the add-computer screen from one inflated layout and connects a two-tab control to a
 * Realm-backed domain list. Selecting or reselecting a tab swaps in a fresh
 * AddComputerRecyclerAdapter for domains or workgroups, and it shows or hides a divider and a
 * note. Tapping a row opens a connecting dialog and forwards the domain to the OnViewAction given
 * through setViewerAction. Cancelling that dialog closes it and reports the cancel the same way.
 * Errors appear in separate notification dialogs, and title changes are posted on the default
 * EventBus.
 */
package com.calvodex.systemtools.add_computer.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabItem
import com.google.android.material.tabs.TabLayout
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.model.db.Domain
import com.calvodex.systemtools.common.view.dialog.CancelClickListener
import com.calvodex.systemtools.common.view.dialog.ConnectionDialog
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.calvodex.systemtools.domain_details.view.DomainDetailsViewImpl
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl
import kotlinx.android.synthetic.main.add_computer_fragment.view.*
import org.greenrobot.eventbus.EventBus

class AddComputerViewImpl(inflater: LayoutInflater, container: ViewGroup?) : AddComputerView, CancelClickListener {

    /**
     * Inflated without attaching, so the container only supplies layout parameters and the caller
     * must add rootView itself.
     */
    private val rootView: View = inflater.inflate(R.layout.add_computer_fragment, container, false)
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var viewAction: AddComputerView.OnViewAction? = null
    /**
     * Records the selected tab; it starts as DOMAIN to match the domain list that initViews shows
     * first.
     */
    private var currentState = DomainDetailsViewImpl.DomainState.DOMAIN
    private var domainOptions: TabLayout? = null
    private var domainRadio: TabItem? = null
    private var workgroupRadio: TabItem? = null
    private var dividerLine: View? = null
    private var noteTxt: TextView? = null
    /**
     * Holds only the most recent connecting dialog, which is the one hideConnectingDialog
     * dismisses.
     */
    private var dialog: ConnectionDialog? = null

    override fun getViewState(): Bundle? = null

    override fun getRootView() = rootView

    init {
        initViews(rootView)
    }

    /**
     * Order matters here. progressBar must be found before it is hidden, and recyclerView must
     * have its layout manager before showList attaches an adapter. Otherwise the null-safe calls
     * would quietly do nothing.
     */
    override fun initViews(rootView: View) {
        domainOptions  = rootView.findViewById(R.id.domain_option)
        domainRadio = rootView.findViewById(R.id.first_tab)
        workgroupRadio = rootView.findViewById(R.id.second_tab)
        progressBar = rootView.progress_bar
        dividerLine = rootView.findViewById(R.id.dividerLine)
        noteTxt = rootView.findViewById(R.id.noteTxt)
        setProgressBarVisibility(false)
        val context = rootView.context
        setRadioGroupListener(context)
        recyclerView = rootView.computers_list
        recyclerView?.layoutManager = LinearLayoutManager(rootView.context)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        showList(true)
    }

    /**
     * Both callbacks do the same work, so tapping the tab that is already selected rebuilds its
     * list too; tab positions other than 0 and 1 are ignored.
     */
    override fun setRadioGroupListener(context: Context) {
        domainOptions?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                if(tab.position == 0){
                    currentState = DomainDetailsViewImpl.DomainState.DOMAIN
                    dividerLine?.visibility = View.GONE
                    noteTxt?.visibility = View.GONE
                    onDomainSelected(context)

                } else if(tab.position == 1){

                    currentState = DomainDetailsViewImpl.DomainState.WORKGROUP
                    onWorkGroupSelected(context)
                    dividerLine?.visibility = View.VISIBLE
                    noteTxt?.visibility = View.VISIBLE

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

             override fun onTabSelected(tab: TabLayout.Tab) {
                 if(tab.position == 0){
                     currentState = DomainDetailsViewImpl.DomainState.DOMAIN
                     onDomainSelected(context)
                     dividerLine?.visibility = View.GONE
                     noteTxt?.visibility = View.GONE

                 } else if(tab.position == 1){

                     currentState = DomainDetailsViewImpl.DomainState.WORKGROUP
                     onWorkGroupSelected(context)
                     dividerLine?.visibility = View.VISIBLE
                     noteTxt?.visibility = View.VISIBLE
                 }
             }
        })
    }

    override fun onDomainSelected(context: Context) {
        showList(true)
    }

    override fun onWorkGroupSelected(context: Context) {
        showList(false)
    }

    override fun setViewerAction(onViewAction: AddComputerView.OnViewAction) {
        viewAction = onViewAction
    }

    override fun setProgressBarVisibility(isVisible: Boolean) {
        progressBar?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Each call builds a new auto-updating adapter instead of changing the data of the current
     * one. The listener is attached only after the adapter is set, and its count callback does
     * nothing here.
     */
    override fun showList(isAdDomain: Boolean) {

        val realmAdapter = AddComputerRecyclerAdapter(Domain.Helper.getDomains(isAdDomain), true)
        recyclerView?.adapter = realmAdapter
        realmAdapter.setOnRecyclerListener(object : OnRecyclerListener {
            // The dialog is shown before the action runs, so whatever handles the row can close it
            // through hideConnectingDialog, or the user can cancel it.
            override fun onRowClicked(domain: Domain?, row: View, position: Int) {
                showConnectingDialog(row.context)
                viewAction?.onRowClicked(domain!!)
            }

            override fun onItemCountChange(count: Int) {

            }
        })
    }

    override fun setNavTitle(title: String) {
        EventBus.getDefault().post(RootActivityViewImpl.ChangeNavBarTitleEvent(title))
    }

    override fun hideConnectingDialog() {
        dialog?.dismissDialog()
    }

    /**
     * Uses a local dialog rather than the field, so hideConnectingDialog never closes error
     * messages.
     */
    override fun showErrorMessage(errorMessage: String) {
        val dialog = NotificationDialog(rootView.context, NotificationDialog.Type.ERROR)
        dialog.setMessage(errorMessage)
        dialog.show()
    }

    /**
     * Passing this as the cancel listener routes the dialog's cancel to onCancelClick; the
     * reference is kept so the dialog can be dismissed later.
     */
    override fun showConnectingDialog(context: Context) {
        dialog = ConnectionDialog(context, this)
        dialog!!.showDialog()
    }

    /**
     * Nothing happens here until setViewerAction has run; otherwise the dialog is closed before
     * the cancel is reported.
     */
    override fun onCancelClick() {

        if(viewAction != null) {

            hideConnectingDialog()
            viewAction!!.onCancelClick()

        }

    }
}
