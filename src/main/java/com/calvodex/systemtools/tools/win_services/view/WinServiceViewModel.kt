/*
 * Wraps a WinService as a VM list item and copies the constructor's selection flag into VM's
 * isSelected.
 */
package com.calvodex.systemtools.tools.win_services.view

import com.calvodex.systemtools.common.view.recycler.detail_recycler.VM
import com.calvodex.systemtools.tools.win_services.model.WinService

class WinServiceViewModel(
    val service: WinService,
    isSelected: Boolean
) : VM() {
    init {
        this.isSelected = isSelected
    }
}
