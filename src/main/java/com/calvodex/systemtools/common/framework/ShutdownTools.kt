/*
 * Lists the four shutdown actions, each pairing a display name and icon with a list position, an
 * integer command code and a drawer item id.
 */
package com.calvodex.systemtools.common.framework

import com.calvodex.systemtools.R

enum class ShutdownTools(val toolName: String, val iconResId: Int, val position: Int, val command: Int, val drawerId: Int?) {
    SHUTDOWN("Shutdown", R.drawable.shutdown, 0, 1, R.id.shutdown_drawer_item),
    RESTART("Restart", R.drawable.restart,1, 2, R.id.restart_drawer_item),
    HIBERNATE("Hibernate",  R.drawable.hibernate, 2, 3, R.id.hibernate_drawer_item),
    STANDBY("Standby",  R.drawable.lock_computer, 3,  4, R.id.stand_by_drawer_item),
}
