/*
 * Shows a software inventory list in two kinds of row: a collapsed, swipeable summary row and an
 * expanded detail row that holds a nested label and value list. Being a single shared object, its
 * listener and its two flags live on across every adapter that uses it. getViewHolder wires click,
 * touch and swipe handlers once per holder, and those handlers read the view model at the holder's
 * current adapter position when they fire. onBindViewHolder fills in text, colours and the nested
 * list for each position. Both kinds of row send uninstall requests to onRecyclerAction, after
 * closing the swipe layout keyed by the software name.
 */
package com.calvodex.systemtools.tools.software_inventory.view

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailRecycler
import com.calvodex.systemtools.common.view.recycler.detail_recycler.RecyclerDelegate
import com.calvodex.systemtools.common.view.swipe_view.SwipeRevealLayout
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryRecyclerAdapter
import com.calvodex.systemtools.tools.software_inventory.model.software.Software

object SoftwareInventoryRecycler : RecyclerDelegate<SoftwareViewModel>() {

    /**
     * Labels for the three detail rows that getDetailsValue builds, in this order.
     */
    private val vendorTitle = "Vendor"
    private val installedDateTitle = "Installed Date"
    private val installedPathTitle = "Installed Path"

    /**
     * Receives uninstall requests from both kinds of row; while it is null, a tap still closes the
     * swipe layout but nothing else happens.
     */
    var onRecyclerAction: OnRecyclerAction? = null
    /**
     * Left empty, so cell clicks routed here have no effect in this delegate.
     */
    override fun onCellClicked(position: Int) {
    }

    override fun onBindViewHolder(
        adapter: DetailRecycler<SoftwareViewModel>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Type 1 is the summary row and type 2 the detail row; any other type binds nothing,
        // although getViewHolder builds a Summary for every type other than 2.
        when (holder.itemViewType) {
            1 -> {
                holder as Summary

                // The software name is the key for the swipe layout, and the close calls in the
                // listeners use the same key, so entries that share a name share one key.
                viewBinderHelper.bind(holder.swipeRevealLayout, adapter.getViewModels()[position].software.softwareName)

                holder.mainTitle.text = adapter.getViewModels()[position].software.softwareName
                holder.subTitle.text = adapter.getViewModels()[position].software.version

                // Entries that are not MSI get the disabled colour on the swipe button, but the
                // touch listener does not check isMsi, so it still reports the uninstall.
                if (!adapter.getViewModels()[position].software.isMsi) {
                    holder.swipeView.setBackgroundColor(ContextCompat.getColor(holder.mainTitle.context, R.color.button_disabled))

                } else {
                    holder.swipeView.setBackgroundColor(ContextCompat.getColor(holder.mainTitle.context, R.color.button_red))
                }

            }
            2 -> {
                holder as Detail
                holder.mainTitle.text = adapter.getViewModels()[position].software.softwareName
                holder.subTitle.text = adapter.getViewModels()[position].software.version
                // A new layout manager, animator and adapter are set on every bind, so a reused
                // holder's nested list shows the software at the current position.
                holder.details.layoutManager = LinearLayoutManager(holder.details.context)
                holder.details.itemAnimator = DefaultItemAnimator()
                holder.details.adapter = ComputerSummaryRecyclerAdapter(getDetailsValue(adapter.getViewModels()[position].software))
                // Same MSI rule as the summary row: red text and a red stroke for MSI entries,
                // grey otherwise; the delete listener does not check isMsi.
                if (adapter.getViewModels()[position].software.isMsi) {
                    holder.actionText.setTextColor(ContextCompat.getColor(holder.mainTitle.context, R.color.button_red))
                    holder.delete.setBackground(
                        ContextCompat.getDrawable(
                            holder.delete.context,
                            R.drawable.red_stroke_white_bg
                        )
                    )
                } else {
                    holder.actionText.setTextColor(ContextCompat.getColor(holder.mainTitle.context, R.color.button_disabled))
                    holder.delete.setBackground(
                        ContextCompat.getDrawable(
                            holder.delete.context,
                            R.drawable.grey_stroke_white_bg
                        )
                    )
                }
                // flagExpanded is shared with getViewHolder, which sets it when the first detail
                // holder is created, so when that holder is first bound the flag is already true
                // and this branch gives it round_shape_cardview.
                if(!flagExpanded) {
                    holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.context,R.drawable.bottom_rounded_cardview))
                    flagExpanded = true
                }
                else
                    holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.context,R.drawable.round_shape_cardview))
            }
        }
    }

    /**
     * Neither flag is ever reset here, so once set they stay true for as long as the object lives,
     * across every list it serves.
     */
    var flagExpanded = false
    var flagNotExpanded = false
    override fun getViewHolder(
        adapter: DetailRecycler<SoftwareViewModel>,
        parent: ViewGroup,
        viewType: Int
    ): DetailRecycler.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        when (viewType) {
            2 -> {
                val view = inflater.inflate(R.layout.common_show_details_cell, parent, false)
                val holder = Detail(view)
                // The whole detail view is the expand target, whereas the summary row uses only
                // its click container.
                holder.setOnClickExpandView(view)
                holder.delete.setOnClickListener {
                    // adapterPosition is read when the click happens, not when the holder is
                    // created, so the view model matches the row's current position.
                    viewBinderHelper.closeLayout(adapter.getViewModels()[holder.adapterPosition].software.softwareName)
                    onRecyclerAction?.onUninstallClicked(holder.adapterPosition, adapter.getViewModels()[holder.adapterPosition])
                }
                if(!flagExpanded) {
                    holder.itemView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.bottom_rounded_cardview))
                    flagExpanded = true
                }
                else
                    holder.itemView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.round_shape_cardview))
                return holder
            }
            else -> {
                val view = inflater.inflate(R.layout.common_detail_recycler_cell, parent, false)
                val holder = Summary(view)
                holder.setOnClickExpandView(holder.onClickContainer)
                // Acts only on ACTION_DOWN and returns false for every event, so the touch is
                // never consumed and later events still reach the view.
                holder.swipeView.setOnTouchListener { v, event ->
                    if (event.actionMasked != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
                    viewBinderHelper.closeLayout(adapter.getViewModels()[holder.adapterPosition].software.softwareName)
                    onRecyclerAction?.onUninstallClicked(holder.adapterPosition, adapter.getViewModels()[holder.adapterPosition])
                    return@setOnTouchListener false
                }

                // While sliding, the container and the button switch to half-rounded backgrounds
                // so they meet edge to edge, and closing restores fully rounded ones; onOpened
                // does nothing, so an open row keeps the sliding backgrounds.
                holder.swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                    override fun onClosed(view: SwipeRevealLayout) {

                        holder.onClickContainer.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.round_shape_cardview))
                        holder.swipeView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.round_shape_cardview))
                    }

                    override fun onOpened(view: SwipeRevealLayout) {

                    }

                    override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {

                        holder.onClickContainer.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.left_rounded_cardview))
                        holder.swipeView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.right_rounded_cardview))
                    }

                })
                // The summary counterpart of flagExpanded: only the first summary holder created
                // gets bottom_rounded_cardview, and binding never changes a summary row's itemView
                // background.
                if(!flagNotExpanded) {
                    holder.itemView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.bottom_rounded_cardview))
                    flagNotExpanded = true
                }
                else
                    holder.itemView.setBackground(ContextCompat.getDrawable(parent.context,R.drawable.round_shape_cardview))
                return holder
            }
        }
    }

    /**
     * Holder for the expanded row; the uninstall label is set once in init rather than on each
     * bind.
     */
    class Detail(itemView: View) : DetailRecycler.ViewHolder(itemView) {
        var mainTitle: TextView = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var delete: View = itemView.findViewById(R.id.delete)
        var actionText: TextView = itemView.findViewById(R.id.actionText)
        var details: RecyclerView = itemView.findViewById(R.id.recyclerSummary)

        init {
            actionText.text = itemView.context.getString(R.string.freetools_uninstall)
        }
    }

    class Summary(itemView: View) : DetailRecycler.ViewHolder(itemView) {
        /**
         * The layout's root must be a SwipeRevealLayout, or this cast throws ClassCastException
         * when the holder is built.
         */
        var swipeRevealLayout: SwipeRevealLayout = itemView as SwipeRevealLayout
        var swipeView: View = itemView.findViewById(R.id.swipeButton)
        var onClickContainer: View = itemView.findViewById(R.id.clickContainer)
        var mainTitle: TextView = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)

        init {
            itemView.findViewById<TextView>(R.id.deleteText).text = itemView.context.getString(R.string.freetools_uninstall)
        }
    }

    /**
     * Builds exactly three rows, for vendor, installed date and installed path, and passes the
     * Software values on unchanged.
     */
    private fun getDetailsValue(software: Software): ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> {
        val viewModels = ArrayList<ComputerSummaryRecyclerAdapter.ViewModel>()

        viewModels.add(ComputerSummaryRecyclerAdapter.ViewModel(vendorTitle, software.verndor))
        viewModels.add(ComputerSummaryRecyclerAdapter.ViewModel(installedDateTitle, software.installedDate))
        viewModels.add(ComputerSummaryRecyclerAdapter.ViewModel(installedPathTitle, software.installedLocation))

        return viewModels
    }

    interface OnRecyclerAction {

        /**
         * Gets the row's adapter position at tap time together with its view model.
         */
        fun onUninstallClicked(position: Int, softwareViewModel: SoftwareViewModel)
    }
}
