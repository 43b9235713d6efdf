/*
 * Builds a message dialog in one of four styles chosen by Type, each with its own background color
 * and default icon. The constructor inflates the layout and wires handlers that only dismiss.
 * Setters store the message, icon and listeners. show() then applies them, sets whether the dialog
 * can be cancelled and, for SUCCESS and ERROR, schedules the dialog to close itself. YESNO
 * listeners are bound inside show(), so they must be set before it is called.
 */
package com.calvodex.systemtools.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.systemtools.R

class NotificationDialog(val context: Context, val type: Type) {
    private var onClickListener: View.OnClickListener? = null
    private var onCancelClickListener: View.OnClickListener? = null
    private var message: String = ""
    val dialog: Dialog
    /**
     * Applied only to types other than YESNO, because show() always makes YESNO dialogs
     * non-cancelable.
     */
    var cancelable: Boolean = true
    /**
     * Consulted only for SUCCESS and ERROR dialogs.
     */
    var shouldTimeout: Boolean = true

    private var yes: TextView? = null
    private var no: TextView? = null
    private var seperator: View? = null
    private var lowerSegment: RelativeLayout? = null
    private val dialogBg: View
    private val dialogIcon: ImageView
    private val dialogText: TextView
    /**
     * When set, show() uses this instead of the Type's default icon.
     */
    private var customIcon: Int? = null

    fun setOnClickListener(listener: View.OnClickListener?) { onClickListener = listener }
    fun setOnCancelClickListener(listener: View.OnClickListener?) { onCancelClickListener = listener }
    fun setMessage(message: String?) { this.message = message ?: ""; dialogText.text = this.message }
    fun setCustomIcon(icon: Int) { customIcon = icon; dialogIcon.setImageDrawable(ContextCompat.getDrawable(context, icon)) }

    init {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Until show() rebinds the buttons, tapping no only dismisses the dialog.
        if (type == NotificationDialog.Type.YESNO) {
            dialog.setContentView(R.layout.common_yesno_dialog)
            yes = dialog.findViewById(R.id.yes) as TextView?
            no = dialog.findViewById(R.id.no) as TextView?
            no?.setOnClickListener {
                dialog.dismiss()
            }
        } else if (type == Type.ALERT) {
            dialog.setContentView(R.layout.common_yesno_dialog)
            yes = dialog.findViewById(R.id.yes) as TextView?
            seperator = dialog.findViewById<View>(R.id.seperatorView)
            no = dialog.findViewById(R.id.no) as TextView?
            no?.setText(dialog.context.getText(R.string.freetools_ok))
            yes?.visibility = View.GONE
            seperator?.visibility = View.GONE
            lowerSegment = dialog.findViewById(R.id.dialogLowerSegment) as RelativeLayout?
            lowerSegment?.setOnClickListener {
                dialog.dismiss()
            }
            no?.setOnClickListener {
                dialog.dismiss()
            }
        } else {
            // SUCCESS and ERROR use the info layout, so yes and no stay null and every `?.` call
            // on them does nothing.
            dialog.setContentView(R.layout.common_info_dialog)
        }
        // These are looked up after any layout is set, so every layout used here must contain
        // these three ids.
        dialogBg = dialog.findViewById(R.id.dialogBg)
        dialogIcon = dialog.findViewById(R.id.dialogIcon)
        dialogText = dialog.findViewById(R.id.dialogText)
    }

    fun show() {
        // Applied again here so the shown text matches message even after an earlier setMessage.
        dialogText.text = message
        if (type == NotificationDialog.Type.YESNO) {
            dialog.setCancelable(false)
            // This replaces the constructor's dismiss-only handler on no. Each button runs its
            // listener, if one is set, and then dismisses.
            yes?.setOnClickListener {
                onClickListener?.onClick(it)
                dialog.dismiss()
            }
            no?.setOnClickListener {
                onCancelClickListener?.onClick(it)
                dialog.dismiss()
            }
        } else {
            dialog.setCancelable(cancelable)
        }
        if (customIcon == null)
            dialogIcon.setImageDrawable(ContextCompat.getDrawable(context, type.icon))
        else
            dialogIcon.setImageDrawable(ContextCompat.getDrawable(context, customIcon!!))
        dialogBg.setBackgroundColor(ContextCompat.getColor(context, type.color))
        dialog.show()
        // Success and error dialogs close themselves; longer messages stay up longer
        if (type == Type.SUCCESS || type == Type.ERROR)
            if (shouldTimeout)
                // A message of 1 to 100 characters closes after 3000 ms, while an empty or longer
                // one closes after 5000 ms. For example, a 150-character error message closes
                // after 5 seconds.
                Handler().postDelayed({
                    dialog.apply {
                        // The user may already have closed the dialog before the delay ends.
                        if (isShowing)
                            dismissDialog()
                    }


                }, if (message.length in 1..100) 3000L else 5000L)
    }

    fun dismissDialog() {
        if (dialog.isShowing)
            // An IllegalArgumentException from dismiss is caught and its stack trace printed
            // instead of being propagated.
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
    }

    fun isShowing() = dialog.isShowing

    /**
     * Each constant pairs a background color resource with a default icon resource.
     */
    enum class Type(val color: Int, val icon: Int) {
        ERROR(R.color.dialog_box_red, R.drawable.denied),
        SUCCESS(R.color.transparent, R.drawable.ic_success),
        YESNO(R.color.confirmation_dlg_box_color, R.drawable.confirmation),
        ALERT(R.color.dialog_box_red, R.drawable.error_icon),
    }
}
