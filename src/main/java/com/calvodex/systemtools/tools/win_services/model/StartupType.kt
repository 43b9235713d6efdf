package com.calvodex.systemtools.tools.win_services.model

// status holds the Windows service start type value
enum class StartupType(val status:Int,val title:String) {
    AUTOMATIC(2, "Automatic"),
    MANUAL(3, "Manual"),
    DISABLED(4, "Disabled");
    companion object{
        fun getServiceStartup(status:Int):StartupType{
            // Any status not listed above maps to DISABLED rather than failing.
            return StartupType.values().firstOrNull { status==it.status }?: DISABLED
        }
    }
}
