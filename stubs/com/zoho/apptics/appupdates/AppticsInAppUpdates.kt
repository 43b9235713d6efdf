// Stand-in for com.zoho.apptics.appupdates.AppticsInAppUpdates (the analytics SDK's in-app update
// prompt): no update service is reachable here, so the check and its result handling do nothing.
package com.zoho.apptics.appupdates

import android.app.Activity

object AppticsInAppUpdates {
    fun checkAndShowVersionAlert(activity: Activity) {
    }

    fun doOnActivityResult(requestCode: Int, resultCode: Int) {
    }
}
