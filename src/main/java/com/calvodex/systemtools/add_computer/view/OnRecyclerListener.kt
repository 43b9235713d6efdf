/*
 * Callbacks that the domain list adapter fires for row taps and item count changes.
 */
package com.calvodex.systemtools.add_computer.view

import android.view.View
import com.calvodex.systemtools.common.model.db.Domain

interface OnRecyclerListener {

    fun onRowClicked(domain: Domain?, row: View, position: Int)

    fun onItemCountChange(count: Int)
}
