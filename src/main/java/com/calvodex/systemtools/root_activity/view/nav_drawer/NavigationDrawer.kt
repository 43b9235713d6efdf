/*
 * Builds the root activity's side navigation with MaterialDrawer and exposes it through
 * NavigationDrawerInterface. The constructor configures a DrawerBuilder. It then either embeds the
 * drawer as a plain view in the activity layout or builds a sliding drawer with sticky header and
 * footer. Next it fills the drawer with items converted from DrawerItem models and forwards item
 * clicks as Int identifiers to onDrawerItemClickListener. A remote config value then decides
 * whether the footer promotion is shown and records that choice in shared preferences.
 */
package com.calvodex.systemtools.root_activity.view.nav_drawer

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.utilites.SharedPrefHelper
import com.calvodex.systemtools.common.utilites.Utilities
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig

class NavigationDrawer(rootActivity: Activity,toolbar: Toolbar,drawerSlideListener: DrawerSlideListener):NavigationDrawerInterface()
{
    override var navFooter: View?=null
    override var navHeader: View?=null
    override var navigationView: Drawer?=null
    /**
     * Set by the owner after construction; until it is set, clicks are ignored through the safe
     * call.
     */
    override var onDrawerItemClickListener: ((Int) -> Unit)? =null

 init
 {
  val drawerBuilder =DrawerBuilder()
   .withActivity(rootActivity)
   .withToolbar(toolbar)
   .withToolbar(toolbar)
   .withActionBarDrawerToggleAnimated(true)
   .withTranslucentStatusBar(true)
   .withDrawerWidthRes(R.dimen.nav_bar_size)
   .withSliderBackgroundColorRes(R.color.white)
   .withOnDrawerListener(object:Drawer.OnDrawerListener {
    override fun onDrawerOpened(drawerView: View) {
     drawerSlideListener.onDrawerOpened()
    }

    override fun onDrawerClosed(drawerView: View) {
     drawerSlideListener.onDrawerClosed()

    }
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
     drawerSlideListener.onDrawerSlide()
    }
   })

  val isStaticNavDrawer = Utilities.isStaticNavigationDrawer(rootActivity)

  // Static mode: the drawer is built as a bare view, and the header and footer are views already
  // in the activity layout instead of being inflated by the library.
  if(isStaticNavDrawer)
  {
   navigationView =drawerBuilder.buildView()
   val drawerFrame = rootActivity.findViewById<FrameLayout>(R.id.drawer_frame)
   navHeader=rootActivity.findViewById(R.id.navHeader)
   navFooter= rootActivity.findViewById(R.id.ec_promotion_nav_bar)
   drawerFrame.addView(navigationView?.slider)
  }
  else
  {
   // Sliding mode: the library inflates the header and footer layouts itself and exposes them as
   // stickyHeader and stickyFooter.
   drawerBuilder
    .withStickyHeader(R.layout.nav_header_main)
   drawerBuilder.withStickyFooter(R.layout.ec_promo_banner);
   drawerBuilder.withStickyFooterShadow(false)
   navigationView=drawerBuilder.build()
   navHeader=navigationView?.stickyHeader
   navFooter=navigationView?.stickyFooter
  }

  // Must run after navigationView is assigned; with a null drawer the items are silently skipped.
  constructDrawer()


  // Long identifiers are narrowed to Int for the listener, so item 7L arrives as 7; returning
  // false tells the library the click was not consumed.
  navigationView?.setOnDrawerItemClickListener{_, _, item ->

   onDrawerItemClickListener?.invoke(item.identifier.toInt())
    false
   }

  // Only the exact value DontShow hides the footer and stores false; Show, any other string, or
  // null keeps it visible and stores true.
  AppticsRemoteConfig.fetchValue("ShowPromotion", { shouldShowPromotion: String? ->
    if(shouldShowPromotion!=null && shouldShowPromotion=="DontShow")
    {
     navFooter?.visibility= View.GONE
     SharedPrefHelper(rootActivity).writeToSharedPref(R.string.show_promotion_shared_pref,false)
    }
    else if(shouldShowPromotion!=null && shouldShowPromotion=="Show")
    {
     navFooter?.visibility= View.VISIBLE
     SharedPrefHelper(rootActivity).writeToSharedPref(R.string.show_promotion_shared_pref,true)
    }
    else
    {
     navFooter?.visibility= View.VISIBLE
     SharedPrefHelper(rootActivity).writeToSharedPref(R.string.show_promotion_shared_pref,true)
    }
  })
 }

    override fun closeDrawer() {
      navigationView?.closeDrawer()
    }

    override fun openDrawer() {
        navigationView?.openDrawer()
    }

    /**
     * Reports false when no drawer was built.
     */
    override fun isDrawerOpen(): Boolean = navigationView?.isDrawerOpen ?: false

    override fun unLockDrawer() {
       // Clears any lock mode; nothing happens if the drawer or its DrawerLayout is null.
       navigationView?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun setCheckedItem(id: Int) {
       // Widens the Int back to Long to match identifiers set by the converters below; false keeps
       // this programmatic selection from firing the click listener.
       navigationView?.setSelection(id.toLong(),false)
    }

    private  fun constructDrawer()
    {
     // Argument order is display order: a tools heading with its entries, the expandable shutdown
     // group, a divider, settings entries, another divider and help entries.
     navigationView?.addItems(
      getPrimaryItem(toolsHeadingItem),
      getSecondaryDrawerItem(compSummaryItem),
      getSecondaryDrawerItem(taskManagerItem),
      getSecondaryDrawerItem(softwareInventoryItem),
      getSecondaryDrawerItem(serviceItem),
      getExpandableDrawerItem(remoteShutDownItem)
       .withSubItems(
        getSecondaryDrawerItem(hibernateItem).withLevel(5),
        getSecondaryDrawerItem(standbyComputerItem).withLevel(5),
        getSecondaryDrawerItem(shutDownItem).withLevel(5),
        getSecondaryDrawerItem(restartItem).withLevel(5)
       ), DividerDrawerItem(),
      getPrimaryItem(settingsItem),
      getSecondaryDrawerItem(computerItem),
      getSecondaryDrawerItem(domainItem),
      DividerDrawerItem(),
      getSecondaryDrawerItem(quickGuideItem),
      getSecondaryDrawerItem(reachUsItem)
     )

    }



 // Below methods converts DrawerItem data model class into Drawers Item class.

 private fun getPrimaryItem(drawerItem: DrawerItem):PrimaryDrawerItem =
  drawerItem.let {
   // Colors are passed as resource IDs; the icon is applied only when the model has one, so
   // icon-less items keep the library default.
   PrimaryDrawerItem()
    .withName(it.name)
    .withSelectable(it.isSelectable)
    .withSelectedColorRes(it.selectedColor)
    .withTextColorRes(it.textColor)
    .withSelectedTextColorRes(it.selectedTextColor)
    .withIdentifier(it.identifier.toLong()).also { primaryDrawerItem ->
     val drawerIcon = it.icon

     drawerIcon?.let {  primaryDrawerItem.withIcon(drawerIcon) }
    }
  }


 private fun getSecondaryDrawerItem(drawerItem: DrawerItem): SecondaryDrawerItem =
  drawerItem.let {
   // Same mapping as getPrimaryItem, producing a secondary entry.
   SecondaryDrawerItem()
    .withName(it.name)
   .withSelectable(it.isSelectable)
   .withSelectedColorRes(it.selectedColor)
   .withTextColorRes(it.textColor)
   .withSelectedTextColorRes(it.selectedTextColor)
   .withIdentifier(it.identifier.toLong()).also { secondaryDrawerItem ->
     val drawerIcon = it.icon
     drawerIcon?.let {  secondaryDrawerItem.withIcon(drawerIcon) }
    }
  }


 private fun getExpandableDrawerItem(drawerItem: DrawerItem): ExpandableDrawerItem =
  drawerItem.let {
   // Same mapping again; the caller attaches sub items through withSubItems.
   ExpandableDrawerItem()
    .withName(it.name)
    .withSelectable(it.isSelectable)
    .withSelectedColorRes(it.selectedColor)
    .withTextColorRes(it.textColor)
    .withSelectedTextColorRes(it.selectedTextColor)
    .withIdentifier(it.identifier.toLong()).also { expandableDrawerItem ->
     val drawerIcon = it.icon
     drawerIcon?.let {  expandableDrawerItem.withIcon(drawerIcon) }
    }
  }



}
