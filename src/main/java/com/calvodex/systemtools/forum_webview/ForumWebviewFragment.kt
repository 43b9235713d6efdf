/*
 * Shows the support forum screen. On view creation it builds a ForumWebViewImpl, posts the drawer
 * selection and the title through it, and returns that view's root as the fragment's view.
 * onResumeEvents repeats the same two posts and reports screen entry under NAME, while onPause
 * reports the exit.
 */
package com.calvodex.systemtools.forum_webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.view.fragment.RetainFragment
import com.calvodex.systemtools.forum_webview.view.ForumWebViewImpl

class ForumWebviewFragment : RetainFragment() {

    /**
     * Null until onCreateView runs; the safe calls in onResumeEvents skip the nav posts while it
     * is still null.
     */
    var rootView: ForumWebViewImpl? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        rootView = ForumWebViewImpl(inflater, container)
        rootView?.setNavItem()
        rootView?.setNavTitle(getString(R.string.freetools_reach_us))

        return rootView?.rootAppView
    }

    override fun onPause() {
        super.onPause()
        TrackingService.outScreen(NAME)
    }

    override fun onResumeEvents() {
        super.onResumeEvents()
        // Screen entry is reported on each resume and exit on each pause, which view destruction
        // always follows.
        TrackingService.inScreen(NAME)
        rootView?.setNavItem()
        rootView?.setNavTitle(getString(R.string.freetools_reach_us))
    }

    companion object {
        val NAME = "FORUM_WEBVIEW_FRAGMENT"
    }
}
