/*
 * Screen contract adding nav bar title and drawer selection to AppView.
 */
package com.calvodex.systemtools.prerequisites_page.view

import com.calvodex.systemtools.common.framework.AppView

interface PrerequisitesView : AppView {
    fun setNavItem()
    fun setNavTitle(title: String)
}
