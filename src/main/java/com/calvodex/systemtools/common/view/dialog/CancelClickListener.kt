/*
 * Callback that ConnectionDialog invokes when its close button is tapped.
 */
package com.calvodex.systemtools.common.view.dialog

interface CancelClickListener {
    fun onCancelClick()
}
