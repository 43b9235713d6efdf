/*
 * Callback the adapter fires on each checkbox change, with whether all computers are now selected.
 */
package com.calvodex.systemtools.unmanaged_computers_list.view;

interface RecyclerViewAction {

    void onComputerCheckedStateChanged(boolean isChecked, boolean isAllSelected, com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer computer);
}
