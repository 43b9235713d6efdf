/*
 * Extends the computer summary adapter so that the row titled "Startup Type" shows its value as
 * tappable blue text with an edit icon after it. Each bind lets the parent fill the row first and
 * then styles that value view. It waits for one layout pass to size the icon to the text height,
 * and it sends taps to onStartupTypeClicked with the value TextView.
 */
package com.calvodex.systemtools.tools.win_services.view

import android.view.ViewGroup
import android.widget.TextView
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryRecyclerAdapter

class ServiceSummaryRecyclerAdapter(private val viewModel: ArrayList<ComputerSummaryRecyclerAdapter.ViewModel>): ComputerSummaryRecyclerAdapter(viewModel) {

    var onStartupTypeClicked: ((TextView)->Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Matched by exact title text; every other row keeps only the parent's binding.
        if(viewModel[position].title == "Startup Type"){
            holder.itemView.findViewById<TextView>(R.id.value).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.dialog_box_blue))
            // Adds a space after the value the parent set, leaving a gap before the icon.
            holder.itemView.findViewById<TextView>(R.id.value).text = "${holder.itemView.findViewById<TextView>(R.id.value).text} "
            holder.itemView.findViewById<TextView>(R.id.value).layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // measuredHeight is still zero before layout, so the icon is sized in a global layout
            // listener that removes itself after its first run.
            holder.itemView.findViewById<TextView>(R.id.value).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    val valueTextView = holder.itemView.findViewById<TextView>(R.id.value)
                    val icon = ContextCompat.getDrawable(holder.itemView.context, R.drawable.edit)
                    // The width keeps the icon's aspect ratio at the text's height, and 5 dp comes
                    // off each side; e.g. a 24x24 icon, a 60 px text and 5 dp = 15 px give
                    // 24*60/24 - 15 = 45 px wide and 60 - 15 = 45 px high.
                    icon?.setBounds(
                        0,
                        0,
                        (icon.intrinsicWidth * valueTextView!!.measuredHeight) / icon.intrinsicHeight - Utilities.dpToPx(
                            5
                        ),
                        valueTextView.measuredHeight - Utilities.dpToPx(5)
                    )
                    holder.itemView.findViewById<TextView>(R.id.value).setCompoundDrawables(null, null, icon, null)
                    holder.itemView.findViewById<TextView>(R.id.value).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // The handler receives the value TextView itself rather than the row position.
            holder.itemView.findViewById<TextView>(R.id.value).setOnClickListener {
                onStartupTypeClicked?.invoke(holder.itemView.findViewById(R.id.value))
            }
        }
    }
}
