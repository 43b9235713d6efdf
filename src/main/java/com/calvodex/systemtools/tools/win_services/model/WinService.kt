/*
 * One remote service's names and Svcctl status, plus a mutable isDisabled flag.
 */
package com.calvodex.systemtools.tools.win_services.model

import com.calvodex.systemtools.common.framework.Svcctl

data class WinService(val serviceName:String,val displayName:String,
val serviceStatus: Svcctl.service_status,var isDisabled:Boolean)
