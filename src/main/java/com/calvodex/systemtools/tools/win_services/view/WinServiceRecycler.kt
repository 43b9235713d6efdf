/*
 * Binds a list of Windows services into a RecyclerView through one shared delegate object,
 * building either a compact swipeable summary cell (view type 1) or an expanded detail cell (view
 * type 2) for each WinServiceViewModel. getViewHolder inflates the layout, picks card backgrounds
 * and wires click, touch and swipe listeners. onBindViewHolder fills in the titles, the status dot
 * and the Start, Stop or Disabled action from the service's current_state and isDisabled. The
 * action button, the swipe button, the startup-type taps and the detail fetch all go out through
 * the single onRecyclerAction listener. Fetched ServiceDetails come back through a callback,
 * appear after a 300 ms delay and are turned into label/value rows by getDetailsValue.
 */
package com.calvodex.systemtools.tools.win_services.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailRecycler
import com.calvodex.systemtools.common.view.recycler.detail_recycler.RecyclerDelegate
import com.calvodex.systemtools.common.view.swipe_view.SwipeRevealLayout
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryRecyclerAdapter.ViewModel
import com.calvodex.systemtools.tools.win_services.model.ServiceDetails
import com.calvodex.systemtools.tools.win_services.model.StartupType
import com.calvodex.systemtools.tools.win_services.model.WinService

/**
 * Being an object, it is a single instance, so its flags and onRecyclerAction are shared by every
 * list that uses this delegate.
 */
object WinServiceRecycler : RecyclerDelegate<WinServiceViewModel>() {

    override fun getViewHolder(
        detailRecyclerAdapter: DetailRecycler<WinServiceViewModel>,
        parent: ViewGroup,
        viewType: Int
    ): DetailRecycler.ViewHolder {
        val layoutInflater: LayoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // View type 2 builds the expanded detail cell; any other type, in practice 1 as handled in
        // onBindViewHolder, builds the summary cell.
        if (viewType == 2) {
            // attachToRoot is false because the RecyclerView attaches the returned view itself.
            val view: View =
                layoutInflater.inflate(R.layout.services_show_details_cell, parent, false)
            val detailHolder = Detail(view)
            // Only the first created cell of each type gets the bottom-rounded background
            if (!flagExpanded) {
                detailHolder.itemView.background =
                    ContextCompat.getDrawable(parent.context, R.drawable.bottom_rounded_cardview)
                flagExpanded = true
            } else
                detailHolder.itemView.background =
                    ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
            // The whole detail cell is the expand/collapse target, while the summary cell uses
            // only its clickContainer.
            detailHolder.setOnClickExpandView(view)

            // The row is looked up by adapterPosition when tapped, not when created, because the
            // holder is reused for other rows. After reporting the action, it closes the swipe
            // layout keyed by serviceName, the same key that bind uses in onBindViewHolder.
            detailHolder.delete.setOnClickListener {
                onRecyclerAction?.onActionButtonClicked(
                    detailHolder.adapterPosition,
                    detailRecyclerAdapter.viewModels[detailHolder.adapterPosition].service
                )
                viewBinderHelper.closeLayout(
                    detailRecyclerAdapter.viewModels[detailHolder.adapterPosition].service.serviceName
                )
            }
            return detailHolder
        } else {
            val view = layoutInflater.inflate(R.layout.services_recycler_cell, parent, false)
            val summaryHolder = Summary(view)
            if (!flagNotExpanded) {
                summaryHolder.itemView.background =
                    ContextCompat.getDrawable(parent.context, R.drawable.bottom_rounded_cardview)
                flagNotExpanded = true
            } else
                summaryHolder.itemView.background =
                    ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
            summaryHolder.setOnClickExpandView(summaryHolder.onClickContainer)

            // Returning false leaves the touch unconsumed, so the swipe layout still receives it.
            // The action runs once per touch, on its first event.
            summaryHolder.swipeView.setOnTouchListener { _, event ->
                if (event.actionMasked != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
                // Looking the service up by adapterPosition at touch time makes both the report
                // and the closed layout match the row currently shown in this holder.
                onRecyclerAction?.onActionButtonClicked(
                    summaryHolder.adapterPosition, detailRecyclerAdapter.viewModels[summaryHolder.adapterPosition].service
                )
                viewBinderHelper.closeLayout(
                    detailRecyclerAdapter.viewModels[summaryHolder.adapterPosition].service.serviceName
                )
                false
            }
            // Swipe callbacks only restyle corners: while sliding, the container gets a
            // left-rounded shape and the revealed button a right-rounded one, and on close both go
            // back to fully rounded.
            summaryHolder.swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                override fun onClosed(view: SwipeRevealLayout) {
                    summaryHolder.onClickContainer.background =
                        ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
                    summaryHolder.swipeView.background =
                        ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
                }

                override fun onOpened(view: SwipeRevealLayout) {
                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                    summaryHolder.onClickContainer.background =
                        ContextCompat.getDrawable(parent.context, R.drawable.left_rounded_cardview)
                    // The revealed button gets the plain right-rounded shape for a service in
                    // state 4 or marked disabled, and the green one otherwise, in line with the
                    // Stop/Disabled versus Start labels set in onBindViewHolder.
                    if (detailRecyclerAdapter.viewModels[summaryHolder.adapterPosition].service.serviceStatus.current_state == 4 ||
                        detailRecyclerAdapter.viewModels[summaryHolder.adapterPosition].service.isDisabled
                    ) {
                        summaryHolder.swipeView.background = ContextCompat.getDrawable(
                            parent.context,
                            R.drawable.right_rounded_cardview
                        )
                    } else {
                        summaryHolder.swipeView.background = ContextCompat.getDrawable(
                            parent.context,
                            R.drawable.green_right_rounded_view
                        )
                    }
                }
            })
            return summaryHolder
        }
    }

    /**
     * Row taps do nothing here; expansion is handled through setOnClickExpandView.
     */
    override fun onCellClicked(position: Int) {}

    override fun onBindViewHolder(
        detailRecyclerAdapter: DetailRecycler<WinServiceViewModel>,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The view type decides the cast below, so it must match the holder getViewHolder built
        // for it: Summary for 1 and Detail for 2.
        when (holder.itemViewType) {
            1 -> {
                val summaryHolder = holder as Summary

                // Binding with serviceName lets the helper keep the open or closed state per
                // service across recycling, and it is the same key closeLayout uses.
                viewBinderHelper.bind(
                    summaryHolder.swipeRevealLayout,
                    detailRecyclerAdapter.viewModels[position].service.serviceName
                )
                summaryHolder.mainTitle.text = detailRecyclerAdapter.viewModels[position].service.displayName

                summaryHolder.subTitle.text = detailRecyclerAdapter.viewModels[position].service.serviceName

                val statusDrawable: GradientDrawable =
                    summaryHolder.statusCircle.background as GradientDrawable

                // State 4 is the value getDetailsValue labels Running; it turns the dot green, and
                // any other state turns it red. The color int is written out as hex and parsed
                // back, e.g. 0xFF4CAF50 becomes "#ff4caf50", which parseColor reads as the same
                // ARGB value.
                if (detailRecyclerAdapter.viewModels[position].service.serviceStatus.current_state == 4) {
                    statusDrawable.setColor(
                        Color.parseColor(
                            "#" + Integer.toHexString(
                                ContextCompat.getColor(summaryHolder.mainTitle.context, R.color.online_green)
                            )
                        )
                    )
                } else {
                    statusDrawable.setColor(
                        Color.parseColor(
                            "#" + Integer.toHexString(
                                ContextCompat.getColor(summaryHolder.mainTitle.context, R.color.offline_red)
                            )
                        )
                    )
                }

                // The order of checks matters: a service in state 4 always shows Stop even when
                // isDisabled is set, only a non-running service can show Disabled, and everything
                // else shows Start.
                if (detailRecyclerAdapter.viewModels[position].service.serviceStatus.current_state == 4) {
                    summaryHolder.swipeView.setBackgroundColor(
                        ContextCompat.getColor(
                            summaryHolder.mainTitle.context,
                            R.color.offline_red
                        )
                    )
                    // These texts replace the label set in Summary's init each time the row is
                    // bound.
                    summaryHolder.itemView.findViewById<TextView>(R.id.swipeViewText).text = "Stop"
                } else if (detailRecyclerAdapter.viewModels[position].service.isDisabled) {
                    summaryHolder.swipeView.setBackgroundColor(
                        ContextCompat.getColor(
                            summaryHolder.mainTitle.context,
                            R.color.button_disabled
                        )
                    )
                    summaryHolder.itemView.findViewById<TextView>(R.id.swipeViewText).text =
                        "Disabled"
                } else {
                    summaryHolder.swipeView.setBackgroundColor(
                        ContextCompat.getColor(
                            summaryHolder.mainTitle.context,
                            R.color.online_green
                        )
                    )
                    summaryHolder.itemView.findViewById<TextView>(R.id.swipeViewText).text =
                        "Start"
                }
            }
            2 -> {
                val detailHolder = holder as Detail
                detailHolder.mainTitle.text = detailRecyclerAdapter.viewModels[position].service.displayName
                val statusDrawable: GradientDrawable =
                    detailHolder.statusCircle.background as GradientDrawable
                detailHolder.subTitle.text =
                    detailRecyclerAdapter.viewModels[position].service.serviceName
                // A new layout manager and animator are set on every bind, so a recycled holder
                // starts the nested list with fresh ones.
                detailHolder.details.layoutManager = LinearLayoutManager(detailHolder.details.context)
                detailHolder.details.itemAnimator = DefaultItemAnimator()

                // Resets the cell to its loading look, with the nested list and error message
                // hidden and the spinner shown, until the fetch callback decides which to reveal.
                // Without this, a recycled holder would briefly show the previous service's
                // details or error.
                detailHolder.details.visibility = View.GONE
                detailHolder.itemView.findViewById<RelativeLayout>(R.id.messageContainer).visibility =
                    View.GONE
                detailHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
                if (detailRecyclerAdapter.viewModels[position].service.serviceStatus.current_state == 4) {
                    statusDrawable.setColor(
                        Color.parseColor(
                            "#" + Integer.toHexString(
                                ContextCompat.getColor(detailHolder.mainTitle.context, R.color.online_green)
                            )
                        )
                    )
                } else {
                    statusDrawable.setColor(
                        Color.parseColor(
                            "#" + Integer.toHexString(
                                ContextCompat.getColor(detailHolder.mainTitle.context, R.color.offline_red)
                            )
                        )
                    )
                }

                // Same precedence as in the summary cell: a running service gets a red Stop
                // button, a disabled one a grey Disabled button, and any other a green Start
                // button.
                if (detailRecyclerAdapter.viewModels[position].service.serviceStatus.current_state == 4) {
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText)
                        .setTextColor(
                            ContextCompat.getColor(
                                detailHolder.mainTitle.context,
                                R.color.offline_red
                            )
                        )
                    detailHolder.delete.background =
                        ContextCompat.getDrawable(detailHolder.delete.context, R.drawable.red_stroke_white_bg)
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText).text = "Stop"
                } else if (detailRecyclerAdapter.viewModels[position].service.isDisabled) {
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText)
                        .setTextColor(
                            ContextCompat.getColor(
                                detailHolder.mainTitle.context,
                                R.color.button_disabled
                            )
                        )
                    detailHolder.delete.background =
                        ContextCompat.getDrawable(
                            detailHolder.delete.context,
                            R.drawable.grey_stroke_white_bg
                        )
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText).text = "Disabled"
                } else {
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText).setTextColor(
                        ContextCompat.getColor(
                            detailHolder.mainTitle.context,
                            R.color.online_green
                        )
                    )
                    detailHolder.delete.background =
                        ContextCompat.getDrawable(
                            detailHolder.delete.context,
                            R.drawable.green_stroke_white_bg
                        )
                    detailHolder.itemView.findViewById<TextView>(R.id.actionText).text = "Start"
                }
                // A fetch is requested on every bind of a detail cell. Handler() uses the looper
                // of the thread that runs this callback, so the delayed block runs on that same
                // thread 300 ms later.
                onRecyclerAction?.onFetchServiceDetails(
                    position,
                    detailRecyclerAdapter.viewModels[position].service
                ) { win_service, serviceDetails ->
                    Handler().postDelayed({
                        // A holder recycled for another service meanwhile is left to that
                        // service's own fetch.
                        if (detailRecyclerAdapter.viewModels.getOrNull(detailHolder.adapterPosition)?.service !== win_service) return@postDelayed
                        // The spinner is hidden on both outcomes below.
                        detailHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                        // Details are shown only when the fetched record names the same service as
                        // this row; any mismatch shows the error message instead.
                        if (win_service.serviceName == serviceDetails?.service?.serviceName) {
                            detailHolder.details.visibility = View.VISIBLE
                            // This changes the shared WinService model, so later binds show the
                            // fetched Disabled state, set or cleared.
                            win_service.isDisabled = serviceDetails!!.serviceConfiguration.start_type == StartupType.DISABLED.status
                            // A new nested adapter is built from the fetched record each time,
                            // with its rows in the order getDetailsValue defines.
                            val summaryRecyclerAdapter =
                                ServiceSummaryRecyclerAdapter(getDetailsValue(serviceDetails))
                            // The tap passes on the position captured at bind time, the service,
                            // the current startup type decoded from start_type, and the tapped
                            // view.
                            summaryRecyclerAdapter.onStartupTypeClicked = {
                                onRecyclerAction?.onStartupTypeClicked(
                                    position,
                                    win_service,
                                    StartupType.getServiceStartup(serviceDetails.serviceConfiguration.start_type),
                                    it
                                )
                            }
                            detailHolder.details.adapter = summaryRecyclerAdapter
                        } else {
                            detailHolder.itemView.findViewById<RelativeLayout>(R.id.messageContainer).visibility =
                                View.VISIBLE
                            detailHolder.itemView.findViewById<TextView>(R.id.messageTextView).text =
                                "Unable to fetch service information"
                        }
                    }, 300)
                }
            }
        }
    }

    /**
     * Builds five label/value rows in fixed order: Status, Path to executable, Startup Type,
     * Dependencies and Description. A null path or dependencies value shows "--", and the
     * description is passed on unchanged.
     */
    fun getDetailsValue(serviceDetails: ServiceDetails): ArrayList<ViewModel> {
        val viewModels = arrayListOf<ViewModel>()
        // Status is read from the fetched record's own service, not from the row's WinService, so
        // it reflects what the fetch returned.
        viewModels.add(
            ViewModel(
                "Status",
                if (serviceDetails.service.serviceStatus.current_state == 4) "Running" else "Stopped"
            )
        )
        viewModels.add(
            ViewModel(
                "Path to executable",
                serviceDetails.serviceConfiguration.binary_pathname ?: "--"
            )
        )
        // start_type is mapped through StartupType.getServiceStartup, and that type's title is
        // shown.
        viewModels.add(
            ViewModel(
                "Startup Type",
                StartupType.getServiceStartup(serviceDetails.serviceConfiguration.start_type).run { title }
            )
        )
        viewModels.add(
            ViewModel(
                "Dependencies",
                serviceDetails.serviceConfiguration.dependencies ?: "--"
            )
        )
        viewModels.add(ViewModel("Description", serviceDetails.description))
        return viewModels
    }


    /**
     * Holder for the summary cell. The root view of services_recycler_cell must be a
     * SwipeRevealLayout, or the cast in swipeRevealLayout throws ClassCastException when the
     * holder is created.
     */
    class Summary(itemView: View) : DetailRecycler.ViewHolder(itemView) {
        var mainTitle: TextView = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var swipeRevealLayout: SwipeRevealLayout = itemView as SwipeRevealLayout
        var onClickContainer: View = itemView.findViewById(R.id.clickContainer)
        var statusCircle: View = itemView.findViewById(R.id.status)
        var swipeView: View = itemView.findViewById(R.id.swipeButton)

        /**
         * Sets an initial label that onBindViewHolder overwrites with Stop, Disabled or Start.
         */
        init {
            itemView.findViewById<TextView>(R.id.swipeViewText).text =
                itemView.context.getString(R.string.freetools_kill)
        }
    }

    /**
     * Holder for the expanded cell: details hosts the nested list of label/value rows, and delete
     * is the Start/Stop action button.
     */
    class Detail(itemView: View) : DetailRecycler.ViewHolder(itemView) {
        var mainTitle: TextView = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var delete: View = itemView.findViewById(R.id.delete)
        var statusCircle: View = itemView.findViewById(R.id.status)
        var details: RecyclerView = itemView.findViewById(R.id.recyclerSummary)
        /**
         * As in Summary, this label is replaced on every bind.
         */
        init {
            itemView.findViewById<TextView>(R.id.actionText).text = itemView.context.getString(R.string.freetools_kill)
        }
    }

    /**
     * These are set once the first detail cell (flagExpanded) or summary cell (flagNotExpanded)
     * has taken the bottom-rounded background. Nothing in this object sets them back to false, so
     * every later cell, even in a new list, gets the fully rounded one.
     */
    var flagExpanded = false
    var flagNotExpanded = false
    /**
     * Receives all actions and fetch requests; while it is null, taps are ignored and detail cells
     * stay on the spinner.
     */
    var onRecyclerAction: OnRecyclerAction? = null

    interface OnRecyclerAction {
        /**
         * Implementations should pass the same WinService instance back to
         * onServiceDetailsFetched, because the callback compares by identity to skip holders that
         * now show another service.
         */
        fun onFetchServiceDetails(
            position: Int,
            service: WinService,
            onServiceDetailsFetched: (WinService, ServiceDetails?) -> Unit
        )

        /**
         * Called for both the detail action button and the summary swipe button, with the adapter
         * position at tap time.
         */
        fun onActionButtonClicked(position: Int, service: WinService)

        /**
         * view is the TextView tapped in the nested details list, and startupType is the service's
         * current startup type.
         */
        fun onStartupTypeClicked(
            position: Int,
            service: WinService,
            startupType: StartupType,
            view: TextView
        )
    }
}
