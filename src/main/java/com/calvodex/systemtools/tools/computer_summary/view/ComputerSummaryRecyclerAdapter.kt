/*
 * Shows a list of title/value pairs in a RecyclerView, one inflated cell per entry. The item count
 * follows the size of the list passed in, and each bind copies the entry at that position into the
 * cell's two text views.
 */
package com.calvodex.systemtools.tools.computer_summary.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.systemtools.R

import java.util.ArrayList

open class ComputerSummaryRecyclerAdapter(val details: ArrayList<ViewModel>):RecyclerView.Adapter<ComputerSummaryRecyclerAdapter.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Passing false for attachToRoot leaves attaching the view to RecyclerView, while the
         * parent still supplies the layout parameters.
         */
        val view = inflater.inflate(R.layout.computer_summary_recycler_cell,parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder keeps no view references, so both views are looked up again on every bind.
        holder.itemView.findViewById<TextView>(R.id.title).text = details[position].title
        holder.itemView.findViewById<TextView>(R.id.value).text = details[position].value
    }

    override fun getItemCount(): Int {
        return details.size
    }
    class ViewModel(val title: String, val value: String)
}
