// Stand-in for com.zoho.apptics.remoteconfig.AppticsRemoteConfig (the analytics SDK's remote
// config): no config is served here, so every key answers with no value (null), on the main thread.
package com.zoho.apptics.remoteconfig

import android.os.Handler
import android.os.Looper

object AppticsRemoteConfig {
    fun fetchValue(key: String, callback: (String?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(null) }
    }
}
