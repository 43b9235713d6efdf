// Stand-in for com.zoho.zanalytics.inappupdates.R (the in-app update module's resource ids, merged
// into the app): its progressBar is the app's own id.
package com.zoho.zanalytics.inappupdates;

public final class R {
    public static final class id {
        public static final int progressBar = com.calvodex.systemtools.R.id.progressBar;
    }
}
