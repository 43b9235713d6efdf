/*
 * Callbacks the list adapter sends to the computers view: row, favourite, tools and delete taps
 * carrying the computer, plus changes in item count.
 */
package com.calvodex.systemtools.manage_computers.view;

import android.view.View;

import com.calvodex.systemtools.common.model.db.ManagedComputer;

interface OnRecyclerListener {
    void onRowClicked(ManagedComputer computer, View view, int position);
    void onFavIconClicked(ManagedComputer computer, View view, int position);
    void onToolsIconClicked(ManagedComputer computer, View view, int position);
    void onDeleteClicked(ManagedComputer computer);
    void onItemCountChange(int itemCount);
}
