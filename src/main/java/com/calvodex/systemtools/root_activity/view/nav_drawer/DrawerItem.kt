/*
 * One drawer entry: label, colours, identifier and optional icon, given as resource ids.
 */
package com.calvodex.systemtools.root_activity.view.nav_drawer

class DrawerItem(
        val isSelectable: Boolean,
        val name: Int,
        val selectedColor: Int,
        val textColor: Int,
        var selectedTextColor: Int,
        val identifier: Int,
        val icon: Int?
)
