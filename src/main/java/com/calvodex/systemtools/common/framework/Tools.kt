/*
 * Enumerates the five tools, each with a display name containing a line break, an icon, a list
 * position, an optional fragment name and a drawer id, which SelectedTool matches to choose the
 * current tool.
 */
package com.calvodex.systemtools.common.framework

import com.calvodex.systemtools.R
import com.calvodex.systemtools.tools.software_inventory.SoftwareInventoryFragment
import com.calvodex.systemtools.tools.win_services.WinServiceFragment

enum class Tools(val toolName: String, val iconResId: Int, val position: Int, val fragmentName: String?, val drawerId: Int?) {
    COMPUTER_SUMMARY("Computer\nSummary", R.drawable.computer_summary, 0, "COMPUTER_SUMMARY_FRAGMENT", R.id.computer_summary_drawer_item),
    TASK_MANAGER("Task\nManager", R.drawable.task_manager,1, "TASK_MANAGER_FRAGMENT", R.id.task_manager_drawer_item),
    SOFTWARE_INVENTORY("Software\nInventory",  R.drawable.software_summary, 2,  SoftwareInventoryFragment.FRAGMENT_NAME, R.id.software_inventory_drawer_item),
    WIN_SERVICE("Windows\nService",  R.drawable.services, 3,  WinServiceFragment.FRAGMENT_NAME, R.id.services_drawer_item),
    /**
     * Has no fragment name, so isToolFragment never returns true for it.
     */
    REMOTE_SHUTDOWN("Remote\nShutdown",  R.drawable.remote_shutdown, 4,  null, R.id.remote_shutdown_drawer_item);

    companion object{
        fun isToolFragment(fragmentName: String?): Boolean{
            // A null name returns false at once; otherwise the result is true only when some
            // tool's fragment name equals it, e.g. "TASK_MANAGER_FRAGMENT" gives true.
            fragmentName?.let {
                return values().any { fragmentName == it.fragmentName }
            }

            return false
        }
    }
}
