package com.calvodex.systemtools.add_computer.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.model.db.Domain
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.view.EmptyViewHolder
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

/**
 * Realm-backed list of domains; with autoUpdate, changes to the query results refresh the rows. An
 * empty result still shows one placeholder row.
 */
class AddComputerRecyclerAdapter(data: OrderedRealmCollection<Domain>?, autoUpdate: Boolean)
    : RealmRecyclerViewAdapter<Domain, RecyclerView.ViewHolder>(data, autoUpdate) {

    private var onRecyclerListener: OnRecyclerListener? = null
    /**
     * Starts at -1, which no real size matches, so the first getItemCount call always notifies the
     * listener, even when the list is empty.
     */
    var count = -1
        private set
    var uiFlag = false

    companion object {
        /**
         * View type for the placeholder row; every domain row uses type 1.
         */
        private const val EMPTY_VIEW = 0
    }

    init {
        // Realm reports inserts and removals row by row, but the placeholder row goes with the
        // first domain and comes back after the last, so those changes redraw the whole list.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (count == 0) notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                if (data?.size == 0) notifyDataSetChanged()
            }
        })
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var domainName: TextView = v.findViewById(R.id.domainName)
        var managedComputerCount: TextView = v.findViewById(R.id.managedComputers)
        var totalComputerCount: TextView = v.findViewById(R.id.totalComputers)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return if (viewType == EMPTY_VIEW) {
            val view = inflater.inflate(R.layout.common_details_empty_cell, parent, false)
            EmptyViewHolder.EmptyView(view)
        } else {
            val view = inflater.inflate(R.layout.add_comptuer_recycler_cell, parent, false)
            val holder = ViewHolder(view)
            // Position is read when the row is clicked, not when it is bound, so a row moved by
            // auto-update reports the item it now shows; a row that auto-update is removing has none.
            view.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) onRecyclerListener?.onRowClicked(data?.get(holder.adapterPosition), view, holder.adapterPosition) }
            holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType != EMPTY_VIEW) {
            val viewHolder = holder as ViewHolder
            // Only domain rows reach here, and they exist only when the data has items.
            val domain = getItem(position)!!
            viewHolder.domainName.text = domain.domainName
            viewHolder.managedComputerCount.text = ": ${ManagedComputer.Helper.getManagedComputersInDomain(domain)}"
            viewHolder.totalComputerCount.text =  "/${domain.totalComputers}"
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type: the placeholder when there are no domains, a domain
        // row otherwise.
        return if (data!!.size == 0) EMPTY_VIEW else 1
    }

    // Reports count changes to the listener; an empty list still shows one (empty) row
    override fun getItemCount(): Int {
        if (count != super.getItemCount()) {
            count = super.getItemCount()
            onRecyclerListener?.onItemCountChange(count)
        }
        // For example, 0 domains gives 1 row (the placeholder) and 3 domains give 3 rows.
        return if (count == 0) 1 else count
    }

    internal fun setOnRecyclerListener(onRecyclerListener: OnRecyclerListener) {
        this.onRecyclerListener = onRecyclerListener
    }
}
