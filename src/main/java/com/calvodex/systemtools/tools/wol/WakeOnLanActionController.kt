/*
 * Runs Wake-on-LAN for one managed computer. showWakeOnLANDialog prefills the MAC and IP fields
 * from stored records, a ping and an ARP lookup, and checks both fields on confirm. It then stores
 * the pair and hands it to initiateWOL, which sends the packet on a background thread, queues the
 * computer in WakeOnLanQueue and marks the selection workflow in progress on the UI thread.
 * context is cast to Activity in several places, so it must be one. showWOLConfirmationDialog is a
 * separate yes/no dialog that is returned to the caller.
 */
package com.calvodex.systemtools.tools.wol

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow
import com.calvodex.systemtools.common.framework.SelectedComputer
import com.calvodex.systemtools.common.model.db.MacAndIpAddress
import com.calvodex.systemtools.common.model.db.ManagedComputer
import com.calvodex.systemtools.common.model.db.StoredComputerSummary
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.PingUtil
import com.calvodex.systemtools.common.view.dialog.NotificationDialog
import com.stealthcopter.networktools.ARPInfo
import com.stealthcopter.networktools.WakeOnLan
import com.zoho.apptics.analytics.ZAEvents

import java.util.regex.Pattern

class WakeOnLanActionController(val context: Context, val computer: ManagedComputer) {

    //region private methods
    private fun initiateWOL(macAddress: String, ipAddress: String) {
        // Name, ID and domain are read on the calling thread before the thread starts.
        val resId = computer.resId
        val computerName = computer.computerName
        val domainDn = computer.domain.getfullyQualifiedDN()
        Thread {
            try {
                // If sending throws, the event is not tracked, the computer is not queued and the
                // workflow is left unchanged; the error is only printed.
                WakeOnLan.sendWakeOnLan(ipAddress, macAddress)
                TrackingService.addEvent(ZAEvents.ACTION_EVENT.Wake_on_LAN_Init)

                // The queue entry carries the send time in epoch milliseconds.
                WakeOnLanQueue.addComputer(resId, computerName, domainDn, System.currentTimeMillis())

                (context as Activity).runOnUiThread {
                    val selectedComputer = SelectedComputer.getInstance().getManagedComputer()
                    // Workflow state is changed only when the selected computer is still this one,
                    // since the selection may have changed while the packet was being sent.
                    if (selectedComputer?.resId == computer.resId) {
                        SelectedComputer.getInstance().computerSelectionWorkflow?.startupState =
                            (ComputerSelectionWorkflow.StartupState.IN_PROGRESS)
                        SelectedComputer.getInstance().computerSelectionWorkflow?.progressMessage =
                            ("Wake on LAN in Progress")
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }.start()
    }
    //endregion

    //region public methods
    fun showWakeOnLANDialog(
        onOkClick: View.OnClickListener?,
        onCancelClick: View.OnClickListener?
    ) {
        val alertBuilder = AlertDialog.Builder(context)
        val dialogView =
            (context as Activity).layoutInflater.inflate(R.layout.wake_on_lan_dialog, null)
        val macAddressField = dialogView.findViewById<EditText>(R.id.macAddressField)
        val ipAddressField = dialogView.findViewById<EditText>(R.id.ipAddressField)
        val yesButton = dialogView.findViewById<TextView>(R.id.yes)
        val noButton = dialogView.findViewById<TextView>(R.id.no)

//Setting the IP Address and MAC Address
        var ipAddress: String? = null
        var macAddress: String? = null
        // Lookup order: the stored MAC/IP record, then the stored summary, then a ping by name and
        // domain, then an ARP lookup. Each step only fills values that are still null. The ping
        // runs off the UI thread and fills the fields when it answers.
        val macAndIpAddress = MacAndIpAddress.Helper.getMacAndIpAddress(computer.resId)
        ipAddress = macAndIpAddress?.ipAddress
        macAddress = macAndIpAddress?.macAddress

//if ip or macaddress is not available in db
        if (ipAddress == null || macAddress == null) {
            val storedComputerSummary =
                StoredComputerSummary.Helper.getStoredComputerSummary(computer.resId)
//If summary is available
            if (storedComputerSummary != null) {
                if (macAddress == null) {
                    macAddress =
                        StoredComputerSummary.Helper.getValidMacAddress(storedComputerSummary.macAddress)
                }
                if (ipAddress == null) {
                    ipAddress = storedComputerSummary.ipAddress
                }
            }
            if (ipAddress == null) {
                // Read here, as the background work must not read computer.
                val computerName = computer.computerName
                val domainDn = computer.domain.getfullyQualifiedDN()
                val storedMacAddress = macAddress
                Thread {
                    try {
                        val pingResponse =
                            PingUtil.pingComputer(computerName, domainDn)
                        // If the ping throws, both fields stay as set below and the ARP lookup is
                        // skipped.
                        val pingedIpAddress = pingResponse?.ipAddress
                        // ARP is queried only when no MAC was found earlier and the ping returned
                        // an address; otherwise the earlier MAC, possibly null, is written back.
                        val pingedMacAddress = if (storedMacAddress == null && pingedIpAddress != null) ARPInfo.getMACFromIPAddress(pingedIpAddress) else storedMacAddress
                        (context as Activity).runOnUiThread {
                            // These writes run after the synchronous setText calls below and
                            // replace whatever the fields hold by then, including anything the
                            // user typed.
                            macAddressField.setText(pingedMacAddress)
                            ipAddressField.setText(pingedIpAddress)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
            // Reached with a known IP but no MAC, and this ARP lookup runs on the calling thread.
            // When the IP is still null, this step is skipped and the ping thread does the lookup.
            if (macAddress == null && ipAddress != null) {
                macAddress = ARPInfo.getMACFromIPAddress(ipAddress)
            }
        }

        // Null values leave the fields empty until the ping thread, if one was started, fills
        // them.
        macAddressField.setText(macAddress)
        ipAddressField.setText(ipAddress)

        alertBuilder.setView(dialogView)
        alertBuilder.create()
        val alertDialog = alertBuilder.show()

        yesButton.setOnClickListener {
            val shake: Animation = AnimationUtils.loadAnimation(context, R.anim.shake)
            val validIP = verifyIpAddress(ipAddressField.text.toString())
            if (!validIP) {
                ipAddressField.startAnimation(shake)
            }
            val validMAC = verifyMacAddress(macAddressField.text.toString())
            if (!validMAC) {
                macAddressField.startAnimation(shake)
            }
            if (validIP && validMAC) {
                // onOkClick runs first. Then the field texts, which may be the user's edits, are
                // saved for this resId and used to send.
                onOkClick?.onClick(dialogView)
                MacAndIpAddress.Helper.storeIpAndMacAddress(
                    computer.resId,
                    ipAddressField.text.toString(),
                    macAddressField.text.toString()
                )
                initiateWOL(macAddressField.text.toString(), ipAddressField.text.toString())
                alertDialog.dismiss()
            }
        }

        noButton.setOnClickListener {
            // Cancel saves nothing and sends nothing.
            onCancelClick?.onClick(dialogView)
            alertDialog.dismiss()
        }

    }

    private fun verifyIpAddress(ipAddress: String): Boolean {
        val pattern =
            """^(([01]?\d\d?|2[0-4]\d|25[0-5])\.){3}([01]?\d\d?|2[0-4]\d|25[0-5])${'$'}"""

        return Pattern.compile(pattern)
            .matcher(ipAddress)
            .matches()
    }

    private fun verifyMacAddress(macAddress: String?): Boolean {
        if (macAddress == null) {
            return false
        }

        // bytes is filled only to prove that each part parses as hex; the result is discarded.
        val bytes = ByteArray(6)
        val hex: Array<String> =
            macAddress.split("([:-])".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // Colons and dashes both split, so "00-1A-2B-3C-4D-5E" passes, while "001A2B3C4D5E" gives
        // one part and fails.
        if (hex.size != 6) {
            return false
        }
        try {
            for (i in 0..5) {
                bytes[i] = hex[i].toInt(16).toByte()
            }
        } catch (e: NumberFormatException) {
            return false
        }
        return true
    }

    fun showWOLConfirmationDialog(): NotificationDialog {
        val confirmationDialog =
            NotificationDialog(context, NotificationDialog.Type.YESNO).apply {
                setMessage(context.getString(R.string.freetools_wol_confirmation))
            }
        // The dialog is returned after show() so the caller can react to yes or no.
        confirmationDialog.show()
        return confirmationDialog
    }
    //endregion


}
