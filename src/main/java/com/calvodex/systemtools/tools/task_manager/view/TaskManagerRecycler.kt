/*
 * Supplies the task manager list's rows as a singleton RecyclerDelegate. getViewHolder inflates
 * either a swipeable summary row or an expanded detail row, and onBindViewHolder fills it from the
 * TaskViewModel at that position. In both kinds of row, a kill press first closes the row's swipe
 * layout, keyed by the task's processId, and then reports to onRecyclerAction. Because this is an
 * object, flagExpanded, flagNotExpanded and onRecyclerAction are shared by every adapter that uses
 * it. onRecyclerAction needs to be set before rows are pressed, or a kill press only closes the
 * row.
 */
package com.calvodex.systemtools.tools.task_manager.view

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
import com.calvodex.systemtools.tools.task_manager.model.task_list.Task

object TaskManagerRecycler : RecyclerDelegate<TaskViewModel>()
{
    /**
     * getViewHolder sets this after building the first Detail holder while it is false. That
     * holder alone gets the bottom-rounded background, and later Detail holders get the fully
     * rounded one. flagNotExpanded does the same for Summary holders.
     */
    var flagExpanded: Boolean = false
    var flagNotExpanded: Boolean = false

    /**
     * Row labels for the detail list that getDetailsValue builds.
     */
    private const val USER_NAME_TITLE                   = "User Name"
    private const val PROCESS_ID_TITLE                  = "Process ID"
    private const val SESSION_ID_TITLE                  = "Session ID"
    private const val PARENT_PROCESS_TITLE              = "Parent Process"
    private const val WORKING_SET_SIZE_TITLE            = "Working Set"
    private const val EXECUTABLE_PATH_TITLE             = "Executable Path"
    private const val THREAD_COUNT_TITLE                = "Thread Count"

    var onRecyclerAction: OnRecyclerAction? = null

    /**
     * Receives kill requests from both kinds of row. It gets the adapter position read at press
     * time and the view model at that position.
     */
    interface OnRecyclerAction
    {
        fun onKillPressed(position: Int, taskViewModel: TaskViewModel)
    }

    class Summary(itemView: View) : DetailRecycler.ViewHolder(itemView) {
        /**
         * The inflated row's root must itself be a SwipeRevealLayout, or this cast throws when the
         * holder is built.
         */
        var swipeRevealLayout: SwipeRevealLayout = itemView as SwipeRevealLayout
        var onClickContainer: View = itemView.findViewById(R.id.clickContainer)
        var mainTitle: TextView = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var swipeView: View = itemView.findViewById(R.id.swipeButton)

        /**
         * The kill label comes from a string resource, so it follows the app's locale.
         */
        init {
            val killText = itemView.findViewById<TextView>(R.id.delete)
            killText.text = itemView.context.getString(R.string.freetools_kill)
        }
    }

    class Detail(itemView: View) : DetailRecycler.ViewHolder(itemView)
    {
        var mainTitle: TextView         = itemView.findViewById(R.id.mainTitle)
        var subTitle: TextView          = itemView.findViewById(R.id.subTitle)
        var details: RecyclerView       = itemView.findViewById(R.id.recyclerSummary)
        var delete: View                  = itemView.findViewById(R.id.delete)

        init
        {
            val killText = itemView.findViewById<TextView>(R.id.killText)
            killText.text = itemView.context.getString(R.string.freetools_kill)

            delete.background = ContextCompat.getDrawable(itemView.context, R.drawable.red_stroke_white_bg)
        }
    }

    /**
     * View type 2 gets a Detail holder, and every other view type, not only 1, gets a Summary
     * holder.
     */
    override fun getViewHolder(adapter: DetailRecycler<TaskViewModel>, parent: ViewGroup, viewType: Int): DetailRecycler.ViewHolder
    {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == 2)
        {
            val detailView = inflater.inflate(R.layout.common_show_details_cell, parent, false)

            val detail = Detail(detailView)
            detail.setOnClickExpandView(detailView)

            // The position is read when the button is clicked, not when the holder was made,
            // because a recycled holder moves between positions. The same lookup is repeated for
            // the close key and the callback.
            detail.delete.setOnClickListener {
                viewBinderHelper.closeLayout(adapter.viewModels[detail.getAdapterPosition()].task.processId)
                onRecyclerAction?.onKillPressed(detail.getAdapterPosition(), adapter.viewModels[detail.getAdapterPosition()])
            }

            // Only the first Detail holder created while flagExpanded is false gets the
            // bottom-rounded card. Because the background is set here at creation and not in
            // onBindViewHolder, it stays with that holder wherever it is recycled.
            if (!flagExpanded) {
                detail.itemView.background = ContextCompat.getDrawable(parent.context, R.drawable.bottom_rounded_cardview)
                flagExpanded = true
            } else {
                detail.itemView.background = ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
            }

            return detail
        }
        else
        {
            val summaryView = inflater.inflate(R.layout.common_detail_recycler_cell, parent, false)

            val summary = Summary(summaryView)
            summary.setOnClickExpandView(summary.onClickContainer)

            // Touching the revealed swipe button closes the row and kills the task
            summary.swipeView.setOnTouchListener { _, event ->
                if (event.actionMasked != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
                // The listener acts on ACTION_DOWN but returns false, so the event is not consumed
                // and the button's own touch handling still sees the gesture.
                viewBinderHelper.closeLayout(adapter.viewModels[summary.getAdapterPosition()].task.processId)
                onRecyclerAction?.onKillPressed(summary.getAdapterPosition(), adapter.viewModels[summary.getAdapterPosition()])
                false
            }

            // While the row slides, the content gets a left-rounded shape and the button a
            // right-rounded one, so the two read as one split card. On close, both revert to fully
            // rounded. Nothing changes on open, so the slid shapes stay.
            summary.swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                override fun onClosed(view: SwipeRevealLayout) {
                    summary.onClickContainer.background = ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
                    summary.swipeView.background = ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
                }

                override fun onOpened(view: SwipeRevealLayout) {
                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                    summary.onClickContainer.background = ContextCompat.getDrawable(parent.context, R.drawable.left_rounded_cardview)
                    summary.swipeView.background = ContextCompat.getDrawable(parent.context, R.drawable.right_rounded_cardview)
                }

            })

            // This works the same as the Detail case above, but with flagNotExpanded, so the first
            // Summary holder is tracked apart from the first Detail holder.
            if (!flagNotExpanded) {
                summary.itemView.background = ContextCompat.getDrawable(parent.context, R.drawable.bottom_rounded_cardview)
                flagNotExpanded = true
            } else {
                summary.itemView.background = ContextCompat.getDrawable(parent.context, R.drawable.round_shape_cardview)
            }


            return summary
        }
    }

    override fun onBindViewHolder(adapter: DetailRecycler<TaskViewModel>, holder: RecyclerView.ViewHolder, position: Int)
    {
        // Only types 1 and 2 are bound. A holder of any other type, which getViewHolder builds as
        // a Summary, is left unfilled.
        when(holder.getItemViewType())
        {
            1 -> {
                var summary = holder as Summary
                var data = adapter.viewModels[position]

                // Stores the swipe state under processId, the same key the kill handlers pass to
                // closeLayout.
                viewBinderHelper.bind(summary.swipeRevealLayout, data.task.processId)

                summary.mainTitle.text = data.task.name
                // The working set size is shown as it is, with a KB suffix. For example, 2048
                // becomes "2048 KB".
                summary.subTitle.text = "${data.task.workingSetSize} KB"
            }
            2 -> {
                var detail = holder as Detail
                var data = adapter.viewModels[position]

                detail.mainTitle.text = data.task.name
                detail.subTitle.text = "${data.task.workingSetSize} KB"

                // A new layout manager, animator and adapter are attached on every bind, so a
                // recycled Detail holder never shows the previous task's rows.
                detail.details.layoutManager = LinearLayoutManager(detail.details.context)
                detail.details.itemAnimator = DefaultItemAnimator()
                detail.details.adapter = ComputerSummaryRecyclerAdapter(getDetailsValue(adapter.viewModels[position].task))
            }
        }
    }

    /**
     * Builds six label and value rows in a fixed order: path, process ID, session, thread count,
     * user, and then the parent's process ID under the Parent Process label.
     */
    private fun getDetailsValue(task: Task):ArrayList<ComputerSummaryRecyclerAdapter.ViewModel>
    {
        var data: ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> = ArrayList()

        data.add(ComputerSummaryRecyclerAdapter.ViewModel(EXECUTABLE_PATH_TITLE,    task.executablePath))
        data.add(ComputerSummaryRecyclerAdapter.ViewModel(PROCESS_ID_TITLE,         task.processId))
        data.add(ComputerSummaryRecyclerAdapter.ViewModel(SESSION_ID_TITLE,         task.sessionId))
        data.add(ComputerSummaryRecyclerAdapter.ViewModel(THREAD_COUNT_TITLE,       task.threadCount))
        data.add(ComputerSummaryRecyclerAdapter.ViewModel(USER_NAME_TITLE,          task.user))
        data.add(ComputerSummaryRecyclerAdapter.ViewModel(PARENT_PROCESS_TITLE,     task.parentProcessId))

        return data
    }

    override fun onCellClicked(position: Int) {
    }
}
