/*
 * Wraps an untitled Android Dialog that shows a status text, a progress bar and a close button.
 * Tapping the close button only forwards the tap to the supplied CancelClickListener, so the
 * listener decides whether to call dismissDialog. Callers show the dialog, then update its text
 * and toggle the progress bar while it is up, and finally dismiss it.
 */
package com.calvodex.systemtools.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.calvodex.systemtools.R

class ConnectionDialog(context: Context, cancelListener: CancelClickListener) {
    private val dialog: Dialog = Dialog(context)
    private val desciption: TextView
    private val progressBar: ProgressBar
    private val cancelButton: ImageView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches cannot close it, so only code calling dismissDialog
        // ends it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.connecting_dialog)
        desciption = dialog.findViewById(R.id.descriptionText)
        progressBar = dialog.findViewById(R.id.progress_bar)
        cancelButton = dialog.findViewById(R.id.closeButton)
        cancelButton.setOnClickListener { cancelListener.onCancelClick() }
    }

    fun dismissDialog() {
        if (dialog != null)
            dialog.dismiss()
    }

    fun showDialog() {
        if (dialog != null)
            dialog.show()
    }

    fun dismissProgressBar() {
        progressBar.visibility = View.GONE
    }

    fun updateText(text: String) {
        desciption.text = text
    }

    fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        // Does the same as dismissProgressBar.
        progressBar.visibility = View.GONE
    }


}
