/*
 * Shows the app's tools as a grid of icon-and-title cells inside a dialog, so the user can switch
 * tools or pick a remote shutdown action. ToolsGridAdapter binds ToolsViewModel entries into cells
 * and reports taps by list index through onItemClick. ToolsSheetDialogFragment builds those
 * entries from the Tools or ShutdownTools enum values. It swaps adapters in one RecyclerView to
 * move between the main grid and the shutdown sub-grid, and routes each tap either to a fragment
 * change or to a RemoteShutdown action. The companion Builder hooks a floating action button to
 * open the dialog, and the current tool it passes in is both highlighted and ignored when tapped.
 */
package com.calvodex.systemtools.common.view.adapter.tools

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.framework.ShutdownTools
import com.calvodex.systemtools.common.framework.Tools
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryRecyclerAdapter
import com.calvodex.systemtools.tools.remote_shutdown.RemoteShutdown
import com.calvodex.systemtools.tools.software_inventory.SoftwareInventoryFragment
import com.calvodex.systemtools.tools.task_manager.TaskManagerFragment
import com.calvodex.systemtools.tools.win_services.WinServiceFragment

/**
 * The tool argument is the one currently open and may be null. A null tool has a null toolName, so
 * no cell ever matches the highlight check.
 */
class ToolsGridAdapter(
    private val tool: Tools?, private val viewModel: ArrayList<ToolsViewModel>
) :androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Set by the owner after creating the adapter. It receives the tapped cell's index in the
     * list. While it is null, taps do nothing.
     */
    var onItemClick:((position: Int)-> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches the cell itself. The parent is
        // still passed so the cell's layout params are resolved.
        val view = inflater.inflate(R.layout.common_tools_cell, parent, false)
        // The tool cells reuse the computer summary view holder
        return ComputerSummaryRecyclerAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return viewModel.size
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        val model = viewModel[position]
        holder.itemView.findViewById<TextView>(R.id.toolTitle).text = model.title
        holder.itemView.findViewById<ImageView>(R.id.toolIcon).setImageDrawable(
            ContextCompat.getDrawable(
                holder.itemView.context,
                model.iconResId
            )
        )
        // The lambda captures the index at bind time. The dialog's handlers compare this index
        // against the position values of the Tools or ShutdownTools enums.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }

        // Highlight the tool that is currently open
        if (model.title == tool?.toolName) {
            // Icon tinting uses imageTintMode and imageTintList, which exist only from API 21.
            // Older devices highlight the open tool by text colour alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.findViewById<ImageView>(R.id.toolIcon).imageTintMode = PorterDuff.Mode.SRC_ATOP
                holder.itemView.findViewById<ImageView>(R.id.toolIcon).imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            holder.itemView.context, R.color.button_color
                        )
                    )
            }

            // The text colour is applied on every API level.
            holder.itemView.findViewById<TextView>(R.id.toolTitle).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.button_color
                )
            )
        }
    }

    /**
     * Plain holder for one cell. iconResId is a drawable resource id resolved with
     * ContextCompat.getDrawable in onBindViewHolder.
     */
    class ToolsViewModel(val title: String, val iconResId: Int)

    class ViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * Keeps the open tool for highlighting and for ignoring repeat taps. The no-argument
     * constructor leaves tool null, so on that path nothing is highlighted and every tap proceeds.
     */
    class ToolsSheetDialogFragment: DialogFragment {

        private var tool: Tools? = null

        constructor()

        constructor(tool: Tools?) {
            this.tool = tool
        }

        /**
         * Sets the inflated layout as the dialog's content. The show listener in onCreateDialog
         * relies on this to find the RecyclerView and the header views.
         */
        override fun setupDialog(dialog: Dialog, style: Int) {
            val contentView = View.inflate(
                context, R.layout.tools_bottom_sheet, null
            )
            dialog.setContentView(contentView)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog: Dialog = super.onCreateDialog(savedInstanceState)
            // The RecyclerView is looked up only once the dialog is shown, after its content is
            // set. The !! throws if the layout lacks bottomRecycler.
            dialog.setOnShowListener {
                val toolsRecycler =
                    dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bottomRecycler)
                toolsRecycler?.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
                setToolsAdapter(toolsRecycler!!)
            }
            return dialog
        }

        /**
         * Puts the main tool grid in place. This runs on first show, and again from the Back
         * header of the shutdown grid, each time with a new adapter.
         */
        private fun setToolsAdapter(toolsRecycler: androidx.recyclerview.widget.RecyclerView) {
            val dialogHeader =
                dialog?.findViewById<TextView>(R.id.toolsSheetHeading)
            val dialogBackIcon =
                dialog?.findViewById<ImageView>(R.id.back_icon)
            dialogBackIcon?.visibility = View.GONE
            dialogHeader?.text = "System Tools"
            // The heading does nothing on the main tools page
            dialogHeader?.setOnClickListener {

            }

            // Uses three columns; for example, five tools fill a row of three and a row of two.
            toolsRecycler.layoutManager = GridLayoutManager(context, 3)
            val adapter = ToolsGridAdapter(tool, getToolsViewModel())
            toolsRecycler.adapter = adapter
            // The click callback can be assigned after the adapter is attached, because taps only
            // arrive once the cells are bound and shown.
            adapter.onItemClick = {
                onToolsClicked(it, toolsRecycler)
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Replaces the main grid in the same RecyclerView with the shutdown actions. It shows the
         * back icon and makes the whole heading container return to the main grid.
         */
        private fun setShutdownToolsAdapter(toolsRecycler: androidx.recyclerview.widget.RecyclerView) {
            val dialogHeader =
                dialog?.findViewById<TextView>(R.id.toolsSheetHeading)
            val dialogBackIcon =
                dialog?.findViewById<ImageView>(R.id.back_icon)
            val container =
                dialog?.findViewById<RelativeLayout>(R.id.container_dialog_heading)

            dialogBackIcon?.visibility = View.VISIBLE
            dialogHeader?.text = "Back"
            container?.setOnClickListener {
                setToolsAdapter(toolsRecycler)
            }

            // Uses two columns, so four shutdown entries form two rows of two.
            toolsRecycler.layoutManager = GridLayoutManager(context, 2)

            val adapter = ToolsGridAdapter(tool, getShutdownToolsViewModel())
            adapter.onItemClick = {
                onShutdownToolClicked(it, toolsRecycler)
            }
            toolsRecycler.adapter = adapter
            adapter.notifyDataSetChanged()
        }

        private fun onToolsClicked(position: Int, toolsRecycler: androidx.recyclerview.widget.RecyclerView) {
            // Tapping the tool that is already open does nothing, and the dialog stays open. When
            // tool is null, every tap goes through.
            if (tool?.position != position) {
                // The cast throws ClassCastException if the dialog's context is not an
                // AppCompatActivity.
                val activity = (context as AppCompatActivity)
                val fragmentManager = activity.supportFragmentManager

                when (position) {
                    Tools.COMPUTER_SUMMARY.position -> {
                        // Each navigation branch passes a new fragment instance and its tag to
                        // Utilities.setFragment, then closes the dialog.
                        Utilities.setFragment(
                            fragmentManager, ComputerSummaryFragment(),
                            "COMPUTER_SUMMARY_FRAGMENT", true
                        )
                        dialog?.dismiss()
                    }
                    Tools.SOFTWARE_INVENTORY.position -> {
                        Utilities.setFragment(
                            fragmentManager, SoftwareInventoryFragment(),
                            SoftwareInventoryFragment.FRAGMENT_NAME, true
                        )
                        dialog?.dismiss()
                    }

                    Tools.TASK_MANAGER.position -> {
                        Utilities.setFragment(
                            fragmentManager, TaskManagerFragment(),
                            "TASK_MANAGER_FRAGMENT", true
                        )
                        dialog?.dismiss()
                    }

                    Tools.WIN_SERVICE.position -> {
                        Utilities.setFragment(
                            fragmentManager, WinServiceFragment(),
                            WinServiceFragment.FRAGMENT_NAME, true
                        )
                        dialog?.dismiss()
                    }

                    // Remote shutdown opens no fragment. It switches the grid to the shutdown
                    // actions and keeps the dialog open.
                    Tools.REMOTE_SHUTDOWN.position -> {
                        setShutdownToolsAdapter(toolsRecycler)
                    }
                }

            }
        }

        private fun onShutdownToolClicked(position: Int, toolsRecycler: androidx.recyclerview.widget.RecyclerView) {
            // The dialog is dismissed before matching, so any tap here closes it, even one that
            // matches no action. The RecyclerView's context is passed on for the action.
            dialog?.dismiss()
            when (position) {
                ShutdownTools.SHUTDOWN.position -> {
                    RemoteShutdown(ShutdownTools.SHUTDOWN, toolsRecycler.context)
                }
                ShutdownTools.RESTART.position -> {
                    RemoteShutdown(ShutdownTools.RESTART, toolsRecycler.context)
                }
                ShutdownTools.HIBERNATE.position -> {
                    RemoteShutdown(ShutdownTools.HIBERNATE, toolsRecycler.context)
                }
                ShutdownTools.STANDBY.position -> {
                    RemoteShutdown(ShutdownTools.STANDBY, toolsRecycler.context)
                }
            }
        }

        /**
         * Adds one entry per Tools value in declaration order, so each list index equals that
         * value's index in values().
         */
        private fun getToolsViewModel(): ArrayList<ToolsViewModel> {
            val viewModel = ArrayList<ToolsViewModel>()
            Tools.values().forEach {
                viewModel.add(
                    ToolsViewModel(
                        it.toolName, it.iconResId
                    )
                )
            }
            return viewModel
        }

        /**
         * Same as getToolsViewModel, but for ShutdownTools values. The shutdown handler compares
         * indexes into this list with ShutdownTools positions.
         */
        private fun getShutdownToolsViewModel(): ArrayList<ToolsViewModel> {
            val viewModel = ArrayList<ToolsViewModel>()
            ShutdownTools.values().forEach {
                viewModel.add(
                    ToolsViewModel(
                        it.toolName, it.iconResId
                    )
                )
            }
            return viewModel
        }

    }

    companion object Builder {

        /**
         * Returns null when rootView is null or has no view with id fab. In that case no listener
         * is set. On click, rootView's context is cast to AppCompatActivity.
         */
        fun setToolsFab(rootView: View?, tool: Tools): FloatingActionButton? {
            val fab = rootView?.findViewById<FloatingActionButton>(R.id.fab)
            fab?.let {
                it.setOnClickListener {
                    showToolsDialog(
                        rootView.context as AppCompatActivity, tool
                    )
                }
            }
            return fab
        }

        fun showToolsDialog(activity: AppCompatActivity, tool: Tools?) {
            val fragmentManager = activity.supportFragmentManager
            // A new dialog fragment is created on each call, so every open builds fresh grids.
            val toolsSheetFragment = ToolsSheetDialogFragment(tool)
            try {
                // The tag of a fragment that has not yet been added is null, so the dialog is
                // shown without a tag. Any exception from show is printed and swallowed, so the
                // dialog simply does not appear.
                toolsSheetFragment.show(fragmentManager, toolsSheetFragment.tag)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

        }
    }
}
