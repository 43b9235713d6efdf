/*
 * Contract between the fragment and the list screen. The fragment pushes progress, found computers
 * and errors into the view. The view reports save and select-all back through ViewerAction.
 */
package com.calvodex.systemtools.unmanaged_computers_list.view;

import android.content.Context;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;

import java.util.ArrayList;

public interface UnManagedComputersListView extends AppView {
    void showComputerList(ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> computerList, Context context);

    void setSearchLogic();

    void onProgressError(String errorDescription);

    void addComputer(com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer computer);

    /**
     * Implemented by the fragment; an empty list passed to onSaveButtonClick ends the screen as
     * cancelled.
     */
    interface ViewerAction {
        void onSaveButtonClick(ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> computerList);

        void OnSelectAllStateChanged(boolean isAllSelected);

    }

    /**
     * The fragment passes 0 when the view is created and on each resume.
     */
    void setNavBarTitle(int selectedCount);

    int getListSize();

    void updateProgressDialog(int size);

    void onProgressCompleted(int size);

    void showProgressDialog(Context context);

    void onListComplete(ArrayList<DomainComputer> computersList);
}
