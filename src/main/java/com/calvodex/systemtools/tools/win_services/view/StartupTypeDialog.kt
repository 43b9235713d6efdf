/*
 * Shows a single-choice dialog listing every StartupType title with the current type checked. Each
 * pick is held in newType and passed to onChangeStartupType only on Confirm, while Cancel just
 * dismisses the dialog.
 */
package com.calvodex.systemtools.tools.win_services.view

import android.app.AlertDialog
import android.content.Context
import com.calvodex.systemtools.tools.win_services.model.StartupType

class StartupTypeDialog {
    fun openStartupTypeModificationDialog(context: Context, currentType: StartupType, onChangeStartupType: (StartupType)->Unit){
        // Starts as currentType, so pressing Confirm without a new pick passes the unchanged type.
        var newType = currentType
        AlertDialog.Builder(context).apply {
            val list = arrayOfNulls<CharSequence>(StartupType.values().size)
            for(i in list.indices){
                list[i] = StartupType.values()[i].title
            }
            // Looked up by title; if no title matches, indexOf gives -1 and no item starts
            // checked.
            val checkedItem = list.indexOf(currentType.title)
            setTitle("Select Startup Type")
            .setSingleChoiceItems(list, checkedItem){_, which->
                newType = StartupType.values()[which]
            }
            .setPositiveButton("Confirm"){_,_ ->
                onChangeStartupType(newType)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }
}
