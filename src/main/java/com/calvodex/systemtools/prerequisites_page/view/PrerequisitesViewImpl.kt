/*
 * Inflates the prerequisites layout and builds the guide list in construction order: layout first,
 * then four prerequisite texts with their headings, then the RecyclerView wiring. The nav setters
 * do not touch the activity directly; they post events on the default EventBus, and the root
 * activity view's subscribers act on them.
 */
package com.calvodex.systemtools.prerequisites_page.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.systemtools.R
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl
import org.greenrobot.eventbus.EventBus

class PrerequisitesViewImpl(inflater: LayoutInflater?, container: ViewGroup?): PrerequisitesView {

    /**
     * Initialised before init runs because init reads its context; the !! throws
     * NullPointerException when inflater is null.
     */
    val rootAppView: View = inflater?.inflate(R.layout.prerequisites_fragment, container, false)!!
    /**
     * Index i here pairs with index i in headings, so both lists must be filled in the same order.
     */
    private val prerequsites: ArrayList<String>
    private val headings: ArrayList<String>

    init {
        prerequsites = ArrayList()
        headings = ArrayList()
        prerequsites.add(rootAppView.context.getString(R.string.freetools_prerequisites1))
        prerequsites.add(rootAppView.context.getString(R.string.freetools_prerequisites2))
        prerequsites.add(rootAppView.context.getString(R.string.freetools_prerequisites3))
        prerequsites.add(rootAppView.context.getString(R.string.freetools_prerequisites4))
        headings.add(rootAppView.context.getString(R.string.freetools_prerequisites1_heading))
        headings.add(rootAppView.context.getString(R.string.freetools_prerequisites2_heading))
        headings.add(rootAppView.context.getString(R.string.freetools_prerequisites3_heading))
        headings.add(rootAppView.context.getString(R.string.freetools_prerequisites4_heading))
        // Runs last so the adapter receives lists that are already filled.
        initViews(rootAppView)
    }

    override fun getRootView(): View { return rootAppView }

    override fun getViewState(): Bundle {
        // Returns an empty Bundle, so this view saves no state.
        return Bundle()
    }

    override fun initViews(rootView: View?) {
        val linearLayoutManager = LinearLayoutManager(rootView?.context)
        // If the layout has no recyclerView id, the list setup is skipped and the screen shows no
        // rows.
        if (rootView?.findViewById<RecyclerView>(R.id.recyclerView) != null) {
            rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
            rootView.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = PrerequisiteRecyclerAdapter(prerequsites,headings)
        }
    }

    override fun setNavTitle(title: String) { EventBus.getDefault().post(RootActivityViewImpl.ChangeNavBarTitleEvent(title)) }

    /**
     * The identifier matches quickGuideItem, which marks that drawer entry as selected.
     */
    override fun setNavItem() { EventBus.getDefault().post(RootActivityViewImpl.NavBarSelectionEvent(R.id.quick_guide_drawer_item)) }

}
