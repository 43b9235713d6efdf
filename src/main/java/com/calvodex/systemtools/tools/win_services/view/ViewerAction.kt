/*
 * Callbacks a view uses to hand service rows back to its host: fetching details through a
 * completion callback, reacting to a startup type tap, and reacting to the action button, each
 * with the row position.
 */
package com.calvodex.systemtools.tools.win_services.view

import com.calvodex.systemtools.tools.win_services.model.ServiceDetails
import com.calvodex.systemtools.tools.win_services.model.StartupType
import com.calvodex.systemtools.tools.win_services.model.WinService

interface ViewerAction {
    fun onServiceDetailsFetch(
        position: Int,
        service: WinService,
        onServiceDetailsFetched: (WinService, ServiceDetails?) -> Unit
    )

    fun onStartupTypeClicked(position: Int, service: WinService, startupType: StartupType)
    fun onActionButtonClicked(position: Int, service: WinService)
}
