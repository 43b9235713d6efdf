/*
 * Shows a list dialog as soon as it is constructed: the inflated header layout carries the title,
 * the adapter supplies the rows, and a tap on a row reports that row's position to the callback.
 */
package com.calvodex.systemtools.common.custom_views

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.calvodex.systemtools.R

class CustomAlertDialog(context: Context, adapter: DropDownAdapter, title: String, callback: ((Int) -> Unit)) : View(context) {

    init {
        val builder = AlertDialog.Builder(context)
        val view: View = View.inflate(context, R.layout.spinner_header, null)
        val titleView = view.findViewById<TextView>(androidx.loader.R.id.title)
        titleView.text = title
        builder.setCustomTitle(view)
        builder.setAdapter(adapter) {
            _, i ->
            callback.invoke(i)
        }.show()
    }
}
