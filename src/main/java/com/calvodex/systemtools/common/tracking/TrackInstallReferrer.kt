/*
 * Reports which campaign led to this app's install by reading the Play install referrer and
 * logging a matching analytics event. trackInstallReferrer checks a stored boolean flag. If the
 * flag is unset, it hands the connection work to a one-off background thread.
 * getInstallReferrerFromClient then connects, reads the referrer string and passes it to
 * trackReferrer, setting the flag only after that succeeds. trackReferrer parses the string with
 * extractQueryParams and maps its utm_campaign value to an event, and a later service disconnect
 * clears the flag so a later call tries again.
 */
package com.calvodex.systemtools.common.tracking

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.utilites.SharedPrefHelper
import com.zoho.apptics.analytics.ZAEvents.Install_Referrer
import java.util.concurrent.Executors

object TrackInstallReferrer {
    /**
     * Known utm_campaign values, each mapped by trackReferrer to its own event; any other value is
     * reported as Other_Sources with the raw referrer attached.
     */
    const val DLOAD_PAGE = "dload_page"
    const val CONFIG_QR = "config_qr"
    const val PLAYSTORE_ICON = "playstore_icon"
    const val DOWNLOAD_ICON = "download_icon"
    const val FREETOOLS_PAGE = "freetools_page"
    const val FREEPRODUCTS_QR = "freeproducts_qr"
    const val DLOAD_CONFIRM = "dload_confirm"
    const val CONFIG_DLOADICON = "config_dloadicon"
    const val FREEPRODUCTS_DLOADICON = "freeproducts_dloadicon"

    fun trackInstallReferrer(context: Context) {
        val sharedPref = SharedPrefHelper(context)
        // The flag becomes true only in the OK branch after a successful read, so a failed,
        // unavailable or unsupported attempt leaves it false and the next call tries again.
        if (!sharedPref.getBoolean(R.string.freetools_track_install_referrer_tracked, false)) {
            val referrerClient = InstallReferrerClient.newBuilder(context).build()

            val executor = Executors.newSingleThreadExecutor()
            // The executor only starts the connection; the result arrives later through the
            // listener callbacks.
            executor.execute { getInstallReferrerFromClient(context, referrerClient) }
            // Its one task still runs; the thread ends after it.
            executor.shutdown()
        }
    }

    /**
     * Get referrer details from Google Play Store
     */
    private fun getInstallReferrerFromClient(context: Context, referrerClient: InstallReferrerClient) {
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when(responseCode) {
                    // Only this branch ends the connection in finally, whether reading and
                    // tracking succeed or throw.
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established
                        try {
                            // Know the referrer details
                            val installReferrerResponse = referrerClient.installReferrer
                            val referrerUrl: String = installReferrerResponse.installReferrer
                            // track referrer source
                            trackReferrer(referrerUrl)
                            val sharedPref = SharedPrefHelper(context)
                            // Reached only if trackReferrer returned without throwing; an
                            // exception skips this write and lands in the catch, leaving the flag
                            // false.
                            sharedPref.writeToSharedPref(R.string.freetools_track_install_referrer_tracked, true)
                        } catch (e: Exception) {
                            Log.d("ExcInGettingReferrer", e.toString())
                            TrackingService.addEvent(Install_Referrer.Error_In_Getting_Referrer, hashMapOf("Exception" to e.toString()))
                        } finally {
                            referrerClient.endConnection()
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        TrackingService.addEvent(Install_Referrer.Service_Not_Available)
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        TrackingService.addEvent(Install_Referrer.Feature_Not_Supported)
                    }
                }
            }

            // Clears the flag so a later trackInstallReferrer call reconnects and reads the
            // referrer again.
            override fun onInstallReferrerServiceDisconnected() {
                TrackingService.addEvent(Install_Referrer.Service_Disconnected)
                val sharedPref = SharedPrefHelper(context)
                sharedPref.writeToSharedPref(R.string.freetools_track_install_referrer_tracked, false)
            }
        })
    }

    private fun trackReferrer(referrer: String) {
        val params = extractQueryParams(referrer)
        if (params.containsKey("utm_campaign") && params["utm_campaign"] != null) {
            // Example: the referrer "utm_source=site&utm_campaign=config_qr" parses to
            // utm_campaign = "config_qr" and sends Config_Qr; a referrer with no utm_campaign pair
            // sends no event at all.
            when (params["utm_campaign"]) {
                DLOAD_PAGE -> TrackingService.addEvent(Install_Referrer.Dload_Page)
                CONFIG_QR -> TrackingService.addEvent(Install_Referrer.Config_Qr)
                PLAYSTORE_ICON -> TrackingService.addEvent(Install_Referrer.PlayStore_Icon)
                DOWNLOAD_ICON -> TrackingService.addEvent(Install_Referrer.Download_Icon)
                FREETOOLS_PAGE -> TrackingService.addEvent(Install_Referrer.Freetools_Page)
                DLOAD_CONFIRM -> TrackingService.addEvent(Install_Referrer.Dload_Confirm)
                FREEPRODUCTS_QR -> TrackingService.addEvent(Install_Referrer.FreeProducts_Qr)
                CONFIG_DLOADICON -> TrackingService.addEvent(Install_Referrer.Config_DloadIcon)
                FREEPRODUCTS_DLOADICON -> TrackingService.addEvent(Install_Referrer.FreeProducts_DloadIcon)
                else -> TrackingService.addEvent(Install_Referrer.Other_Sources, hashMapOf("Source" to referrer))
            }
        }
    }

    /**
     * Splits on "&" and then "=", keeping only pieces with exactly one "=": "a=b" is kept, while
     * "a=b=c" and "flag" are dropped. A repeated key keeps its last value, and values are not
     * URL-decoded.
     */
    private fun extractQueryParams(queryParams: String): Map<String, String> {
        val params = mutableMapOf<String, String>()
        queryParams.split("&").forEach { param ->
            val keyValue = param.split("=")
            if (keyValue.size == 2) {
                params[keyValue[0]] = keyValue[1]
            }
        }
        return params
    }
}
