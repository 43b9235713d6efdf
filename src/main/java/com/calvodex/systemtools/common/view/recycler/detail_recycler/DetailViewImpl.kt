/*
 * Builds a generic list screen from one inflated layout, with a search bar, a pull-to-refresh
 * list, a floating action button, a loader overlay and a sort popup. A caller constructs it and
 * then calls initialize, which binds the views, inserts the search bar and posts the title and
 * nav-selection events over EventBus. Computer startup states drive the loader: in progress shows
 * it with text, success hides it and shows the button, and failure stores a message on the
 * delegate and swaps in an empty adapter. The sort popup keeps the chosen category and order in
 * fields and passes both to onSort, which here only hands viewModels back to the adapter.
 */
package com.calvodex.systemtools.common.view.recycler.detail_recycler

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow
import com.calvodex.systemtools.common.framework.SelectedComputer
import com.calvodex.systemtools.common.framework.Tools
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.common.view.ToolsLoaderView
import com.calvodex.systemtools.common.view.adapter.tools.ToolsGridAdapter
import com.calvodex.systemtools.common.view.search_view.AppCommonSearchView
import com.calvodex.systemtools.common.view.search_view.viewmodel.Sorts
import com.calvodex.systemtools.databinding.ToolsLoaderViewBinding
import com.calvodex.systemtools.manage_computers.view.filter.Filter
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

import org.greenrobot.eventbus.EventBus

/**
 * Every DetailRecycler this class creates gets the same delegate, so item callbacks keep working
 * after the adapter is replaced.
 */
open class DetailViewImpl<E : VM>(
    var inflater: LayoutInflater,
    var container: ViewGroup?,
    private val delegate: RecyclerDelegate<E>
) : AppCommonSearchView.FilterPopupView, DetailViewDelegate<E> {

    protected var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var fab: FloatingActionButton? = null
    protected var navItemId = 0
    protected var adapter: DetailRecycler<E>? = null
    private var shadow: View? = null
    private var viewerAction: DetailViewDelegate.ViewerAction? = null
    private var rootLayout: LinearLayout? = null
    private var searchView: AppCommonSearchView? = null
    private var currentSortOrder: Int = Sorts.ASCENDING
    /**
     * Reassigning only notifies the current adapter. Handing the new list to the adapter is done
     * by showListView, updateListView, onSort or onSearchExit.
     */
    protected var viewModels: ArrayList<E> = ArrayList()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    /**
     * initViews must run first because it assigns rootLayout. Otherwise the search bar's addView
     * is skipped through the null-safe call. The adapter is still null here, so the title count is
     * 0.
     */
    fun initialize(){
        initViews(getRootView())
        initSearchView(inflater, container)
        setNavTitle()
        setNavItem()
    }

    /**
     * Inflated while the object is constructed, so getRootView works before initialize is called.
     */
    private val baseView = inflater.inflate(R.layout.common_details_view_fragment, container, false)

    protected var currentTool: Tools = Tools.WIN_SERVICE
    protected var sortCategory: ArrayList<String> = ArrayList()
    protected var currentSortParam = ""
    protected var navTitle = ""
    protected var searchHint = ""

    override fun getViewState(): Bundle? = null

    override fun getRootView(): View = baseView

    override fun setNavTitle() {
        val computerName = SelectedComputer.getInstance().getManagedComputer()?.computerName
        // For example, navTitle "Services", 12 adapter items and computer "PC1" give "Services -
        // 12" with "( PC1 )" on a second line.
        var title = "$navTitle" + " - ${adapter?.getCount() ?: 0}"
        if (computerName != null) title += "\n( $computerName )"
        EventBus.getDefault().post(RootActivityViewImpl.ChangeNavBarTitleEvent(title))
    }

    override fun setNavItem() {
        // A value of 0 means the subclass set no nav item, and no selection event is posted.
        if (navItemId != 0) {
            EventBus.getDefault().post(RootActivityViewImpl.NavBarSelectionEvent(navItemId))
        }
    }

    override fun showListView(context: Context) {
        rootLayout?.visibility = View.VISIBLE
        // onSort runs before the new adapter is built, so it acts only on an adapter left from an
        // earlier call, if one is attached.
        onSort(currentSortParam, currentSortOrder)
        adapter = DetailRecycler(viewModels, false)
            .also {
                it.setDelegate(delegate)
            }
        recyclerView?.adapter = adapter
    }

    override fun initSearchView(inflater: LayoutInflater, container: ViewGroup?) {
        // The flag passed is true only when at least two sort categories exist.
        searchView = AppCommonSearchView(inflater, container, sortCategory.size > 1)
        // Index 0 places the search bar above the list inside the root layout.
        rootLayout?.addView(searchView?.rootView, 0)
        searchView?.apply {
            setPopupId(R.layout.sort_popup)
            setHint(searchHint)
            setFilterPopupView(this@DetailViewImpl)
            setSearchLogic()
            rootView?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    private fun setSearchLogic() {
        searchView?.setOnSearchListener(object : AppCommonSearchView.OnSearchListener {
            override fun onTextChanged(s: String) {
                onSearch(s)
            }

            override fun onSubmitText(s: String) {
                onSearch(s)
            }

            override fun onExit() {
                onSearchExit()
            }

        })
    }

    /**
     * The base version only refreshes the title, whose count comes from the adapter's getCount.
     */
    override fun onSearch(query: String) {
        setNavTitle()
    }

    override fun onSearchExit() {
        // Both checks require the adapter to exist and be attached before the full list is
        // restored.
        if (adapter != null && recyclerView?.adapter != null) {
            adapter?.updateList(viewModels)
            recyclerView?.adapter?.notifyDataSetChanged()
        }

    }

    override fun onSort(category: String, sortOrder: Int) {
        if (adapter != null && recyclerView?.adapter != null) {
            adapter?.updateList(viewModels)
            recyclerView?.adapter?.notifyDataSetChanged()
        }

    }

    override fun updateListView(context: Context) {
        // An existing adapter takes the list directly. Otherwise a new one is created and
        // attached, and both paths end with a full refresh.
        adapter?.setViewModels(viewModels)
        if(adapter == null) {
            adapter = DetailRecycler(viewModels, false)
                .also {
                    it.setDelegate(delegate)
                }

            recyclerView?.adapter = adapter
        }
        adapter?.notifyDataSetChanged()
    }

    override fun noAgentConnected() {
        stopRefresh()
        loaderView.setLayoutVisible(false)
        // The true flag marks this empty adapter as the no-agent state. onStartupFailure sets
        // delegate.message before calling this.
        adapter = DetailRecycler<E>(ArrayList(), true)
            .also {
                it.setDelegate(delegate)
            }
        recyclerView?.adapter = adapter
    }

    public override fun setViewerAction(viewerAction: DetailViewDelegate.ViewerAction?) {
        this.viewerAction = viewerAction
    }

    /**
     * Only the first match is removed, from both the adapter and viewModels. The method returns
     * null when there is no adapter or no item matches. Breaking right after deleteItem means the
     * loop never goes on over a list that the deletion may have changed.
     */
    override fun removeViewFromList(conditionToRemove: (E) -> Boolean): E? {
        var itemToRemove: E? = null
        val items = adapter?.getViewModels()
        if (items != null) {
            for (item in items) {
                if (conditionToRemove(item)) {
                    itemToRemove = item
                    adapter?.deleteItem(item)
                    viewModels.remove(item)
                    break
                }
            }
        }
        return itemToRemove
    }

    public override fun startRefresh() {
        refreshLayout?.isRefreshing = true
    }

    public override fun stopRefresh() {
        refreshLayout?.isRefreshing = false
    }

    override fun notifyItemChanged(position: Int) {
        recyclerView?.adapter?.notifyItemChanged(position)
    }

    override fun shadowVisibility(isVisible: Boolean) {
        if (isVisible) {
            shadow?.visibility = View.VISIBLE
        } else {
            shadow?.visibility = View.GONE
        }
    }

    override fun showFab() {
        fab?.visibility = View.VISIBLE
    }

    override fun hideFab() {
        fab?.visibility = View.GONE
    }

    val loaderView = ToolsLoaderView()
    /**
     * A null state, or any state not listed here, leaves the screen unchanged.
     */
    override fun handleComputerStartupState(startupState: ComputerSelectionWorkflow.StartupState?, errorMessage: String?, progressMessage: String?) {
        when (startupState) {
            ComputerSelectionWorkflow.StartupState.SUCCESS -> onStartupSuccess()
            ComputerSelectionWorkflow.StartupState.FAILED -> onStartupFailure(errorMessage)
            ComputerSelectionWorkflow.StartupState.IN_PROGRESS -> onStartupInProgress(progressMessage)
            else -> {}
        }
    }

    override fun onStartupInProgress(progressMessage: String?) {
        loaderView.apply {
            setLayoutVisible(true)
            setTextVisible(true)
            setProgressBarVisible(true)
            // Falls back to "Connecting" when no progress text is given.
            setLoadingText(progressMessage ?: "Connecting")
        }
    }

    override fun onStartupSuccess() {
        loaderView.setLayoutVisible(false)
        showFab()
    }

    override fun onStartupFailure(errorMessage: String?) {
        // The message is stored before noAgentConnected builds the empty adapter, with "Connection
        // interrupted" as the fallback.
        delegate.message = errorMessage ?: "Connection interrupted"
        stopRefresh()
        loaderView.setLayoutVisible(false)
        noAgentConnected()
    }

    public override fun initViews(rootView: View?) {
        recyclerView = rootView?.findViewById(R.id.recyclerList)
        rootLayout = rootView?.findViewById(R.id.root_layout)
        // The root layout stays hidden until showListView makes it visible.
        rootLayout?.visibility = View.GONE
        recyclerView?.layoutManager = LinearLayoutManager(rootView?.context)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        refreshLayout = rootView?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setColorSchemeResources(R.color.button_color)
        shadow = rootView?.findViewById(R.id.shadow)
        // A pull does nothing beyond the spinner if no viewer action has been set.
        refreshLayout?.setOnRefreshListener { viewerAction?.onRefresh() }
        // The non-null assertion throws if the layout lacks the loader view.
        ToolsLoaderViewBinding.bind(rootView?.findViewById<View>(R.id.loader)!!).setHandler(loaderView)
        // Uses currentTool as it stands at this moment, so a subclass must set it before
        // initialize.
        fab = ToolsGridAdapter.Builder.setToolsFab(rootView, currentTool)
        Utilities.hideFABOnScroll(recyclerView, fab)
        loaderView.setProgressBarVisible(false)


    }

    override fun showFilterPopupView(popupWindow: PopupWindow?) {
        shadowVisibility(true)
        val expandableRecycler = popupWindow?.contentView?.findViewById<RecyclerView>(R.id.expandableRecycler)
        expandableRecycler?.layoutManager = LinearLayoutManager(popupWindow?.contentView?.context)
        var expandableGroup: ArrayList<Sorts> = ArrayList()
        // The popup shows a single group, titled with the category string, whose children are the
        // sortCategory entries.
        expandableGroup.add(Sorts(rootView.context.getString(R.string.freetools_category), sortCategory))
        val domainOptions = popupWindow?.contentView?.findViewById<RadioGroup>(R.id.domain_option)
        val first = popupWindow?.contentView?.findViewById<RadioButton>(R.id.first_button)
        val second = popupWindow?.contentView?.findViewById<RadioButton>(R.id.second_button)
        first?.text = rootView.context.getString(R.string.freetools_ascending)
        second?.text = rootView.context.getString(R.string.freetools_descending)
        // The listener is attached before the check call below, so the initial check also colors
        // the buttons and runs onSort. The selected button gets white text and the other gets
        // black.
        domainOptions?.setOnCheckedChangeListener { radioGroup, check ->
            if (check == R.id.first_button) {
                first?.setTextColor(ContextCompat.getColor(rootView.context, R.color.white))
                second?.setTextColor(ContextCompat.getColor(rootView.context, R.color.black))
                currentSortOrder = Sorts.ASCENDING
                onSort(currentSortParam, currentSortOrder)
            } else {
                second?.setTextColor(ContextCompat.getColor(rootView.context, R.color.white))
                first?.setTextColor(ContextCompat.getColor(rootView.context, R.color.black))
                currentSortOrder = Sorts.DESCENDING
                onSort(currentSortParam, currentSortOrder)
            }
        }
        // Restores the previously chosen order each time the popup opens.
        if (currentSortOrder == Sorts.ASCENDING) {
            domainOptions?.check(R.id.first_button)
        } else {
            domainOptions?.check(R.id.second_button)
        }
        var adapter = Filter(expandableGroup)

        expandableRecycler?.adapter = adapter
        // Registered before the groups are expanded below, so the expansion pre-checks the current
        // sort category.
        adapter.setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
            override fun onGroupExpanded(group: ExpandableGroup<*>) {
                if (group.title.equals(rootView.context.getString(R.string.freetools_category))) {
                    // Collects the index of every child whose string equals currentSortParam, and
                    // checks each one.
                    val checkedIndexes = group.items.withIndex().mapNotNull { if (it.value.toString() == currentSortParam) it.index else null }
                    checkedIndexes.forEach {
                        (group as CheckedExpandableGroup).checkChild(it)
                    }
                }
            }

            override fun onGroupCollapsed(group: ExpandableGroup<*>) {

            }

        })
        // Expands all groups, from last to first.
        for (i in adapter.groups.size - 1 downTo 0) {
            adapter.expandGroup(i)
        }
        // Tapping a child stores its text as the sort parameter and re-sorts with the current
        // order.
        adapter.setChildClickListener { view, checked, checkedGroup, childIndex ->
            currentSortParam = checkedGroup.items[childIndex].toString()
            onSort(currentSortParam, currentSortOrder)


        }
    }

    /**
     * Closing the popup only hides the shadow. The chosen sort stays in the fields.
     */
    override fun removeFilterPopupView() {
        shadowVisibility(false)
    }

}
