/*
 * Feeds a RecyclerView from two parallel string lists, where the row at a position shows the
 * prerequisite and the heading stored at that same index.
 */
package com.calvodex.systemtools.prerequisites_page.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.systemtools.R
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryRecyclerAdapter

class PrerequisiteRecyclerAdapter(private val prerequisites: ArrayList<String>, private val headings: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // Only the prerequisites list sets the row count, so headings needs at least as many
        // entries; with four of each, positions 0 to 3 index both lists.
        return prerequisites.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because the RecyclerView attaches each row view itself.
        val view = inflater.inflate(R.layout.prerequisites_recycler_cell, parent, false)
        // Binding below only uses itemView, so the holder from ComputerSummaryRecyclerAdapter is
        // enough.
        return ComputerSummaryRecyclerAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both TextViews are looked up again on every bind, since the holder stores no view
        // references.
        holder.itemView.findViewById<TextView>(R.id.prerequisite).text = prerequisites[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = headings[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
