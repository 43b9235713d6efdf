/*
 * Bundles one WinService with its decoded configuration and description text.
 */
package com.calvodex.systemtools.tools.win_services.model

data class ServiceDetails(val service: WinService, val serviceConfiguration: ServiceManagerMessages.ServiceConfiguration,val description:String)
