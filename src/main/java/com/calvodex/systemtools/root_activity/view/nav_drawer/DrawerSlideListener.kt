/*
 * Callbacks for the drawer sliding, finishing opening and finishing closing.
 */
package com.calvodex.systemtools.root_activity.view.nav_drawer

interface DrawerSlideListener {
    fun onDrawerSlide()
    fun onDrawerOpened()
    fun onDrawerClosed()
}
