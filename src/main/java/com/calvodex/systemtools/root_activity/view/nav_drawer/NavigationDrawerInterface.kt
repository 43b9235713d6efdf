/*
 * Defines what the root activity uses from a navigation drawer: the drawer, header and footer
 * views, an Int click callback, and open, close, unlock and selection controls.
 */
package com.calvodex.systemtools.root_activity.view.nav_drawer

import android.view.View
import com.mikepenz.materialdrawer.Drawer

abstract class  NavigationDrawerInterface
{
    abstract var navigationView: Drawer?
    abstract var navHeader:View?
    abstract var navFooter: View?
    abstract var onDrawerItemClickListener:((Int)->Unit)?

    abstract fun closeDrawer()
    abstract fun openDrawer()
    abstract fun isDrawerOpen():Boolean
    abstract fun unLockDrawer()
    abstract fun setCheckedItem(id:Int)
}
