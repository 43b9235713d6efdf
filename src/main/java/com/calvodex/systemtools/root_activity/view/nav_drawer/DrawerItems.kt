/*
 * Drawer entries shared as top-level values, each created once. Items that can be selected use
 * colorPrimary as their selected text colour. The power actions set selected text to black, the
 * same as their normal text. Because selectedTextColor is a var, changing it on one of these
 * shared objects changes it wherever that object is used.
 */
package com.calvodex.systemtools.root_activity.view.nav_drawer

import com.calvodex.systemtools.R

/**
 * Heading row that cannot be selected and has no icon.
 */
val toolsHeadingItem = DrawerItem(false, R.string.freetools_tools,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.tools_drawer_item, null)
val compSummaryItem = DrawerItem(true, R.string.freetools_computer_summary,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.computer_summary_drawer_item, R.drawable.computer_summary)
val taskManagerItem = DrawerItem(true, R.string.freetools_task_manager,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.task_manager_drawer_item, R.drawable.task_manager)
val softwareInventoryItem = DrawerItem(true, R.string.freetools_software_inventory,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.software_inventory_drawer_item, R.drawable.software_summary)
val serviceItem = DrawerItem(true, R.string.freetools_service,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.services_drawer_item, R.drawable.services)

/**
 * Cannot be selected; only remote shutdown among these power actions has an icon.
 */
val remoteShutDownItem = DrawerItem(false, R.string.freetools_remote_shutdown,
        R.color.white, R.color.black, R.color.black, R.id.remote_shutdown_drawer_item, R.drawable.remote_shutdown)
val hibernateItem = DrawerItem(false, R.string.freetools_hibernate,
        R.color.white, R.color.black, R.color.black, R.id.hibernate_drawer_item, null)
val standbyComputerItem = DrawerItem(false, R.string.freetools_standby,
        R.color.white, R.color.black, R.color.black, R.id.stand_by_drawer_item, null)
val restartItem = DrawerItem(false, R.string.freetools_restart,
        R.color.white, R.color.black, R.color.black, R.id.restart_drawer_item, null)
val shutDownItem = DrawerItem(false, R.string.freetools_shutdown,
        R.color.white, R.color.black, R.color.black, R.id.shutdown_drawer_item, null)
/**
 * Cannot be selected, yet keeps colorPrimary as its selected text colour and has no icon.
 */
val settingsItem = DrawerItem(false, R.string.freetools_settings,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.settings_drawer_item, null)

val computerItem = DrawerItem(true, R.string.freetools_computers,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.managed_computer_drawer_item, R.drawable.manageed_computers)
val domainItem = DrawerItem(true, R.string.freetools_managed_domains,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.managed_domain_drawer_item, R.drawable.managed_domain)
/**
 * PrerequisitesViewImpl.setNavItem posts this identifier.
 */
val quickGuideItem = DrawerItem(true, R.string.freetools_quick_guide,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.quick_guide_drawer_item, R.drawable.prerequisites)
val reachUsItem = DrawerItem(true, R.string.freetools_reach_us,
        R.color.white, R.color.black, R.color.colorPrimary, R.id.reach_us_drawer_item, R.drawable.reach_us)
