/*
 * Builds the quick guide screen by handing layout inflation and list setup to
 * PrerequisitesViewImpl, then posts the nav bar title and the selected drawer item. onResumeEvents
 * posts both again, so coming back to this retained fragment puts the nav bar back on the quick
 * guide entry.
 */
package com.calvodex.systemtools.prerequisites_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.view.fragment.RetainFragment
import com.calvodex.systemtools.prerequisites_page.view.PrerequisitesViewImpl

/**
 * Registers the screen under NAME on entry in onResumeEvents and marks it left in onPause.
 */
class PrerequsitesFragement: RetainFragment() {

    companion object { val NAME = "PREREQUISTES_FRAGMENT" }
    /**
     * Null until onCreateView runs; the safe calls in onResumeEvents skip the nav posts while it
     * is null.
     */
    var rootView: PrerequisitesViewImpl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = PrerequisitesViewImpl(inflater, container)
        rootView?.setNavTitle(getString(R.string.freetools_quick_guide))
        rootView?.setNavItem()
        // rootView was assigned just above, so this returns the inflated layout root and not null.
        return rootView?.rootAppView
    }

    override fun onPause() {
        super.onPause()
        TrackingService.outScreen(NAME)
    }

    override fun onResumeEvents() {
        super.onResumeEvents()
        TrackingService.inScreen(NAME)
        rootView?.setNavTitle(getString(R.string.freetools_quick_guide))
        rootView?.setNavItem()
    }

}
