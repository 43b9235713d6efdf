/*
 * Screen contract for the forum page: nav title, drawer selection and the external browser.
 */
package com.calvodex.systemtools.forum_webview.view

import com.calvodex.systemtools.common.framework.AppView

interface ForumWebView : AppView {
    fun setNavTitle(title: String)
    fun setNavItem()
    fun openBrowser()
}
